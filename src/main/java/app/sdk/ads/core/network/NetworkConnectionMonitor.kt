/*
 * Two answers to isConnected for the active network, one through the older NetworkInfo and one
 * through NetworkCapabilities; both return false when no active network is known.
 */
package app.sdk.ads.core.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device is online.
 */
interface NetworkConnectionMonitor {
    fun isConnected(): Boolean
}

/** Reads the active network the way API 21 to 23 offer it. */
class NetworkConnectionMonitorApi21(context: Context) : NetworkConnectionMonitor {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * activeNetworkInfo is deprecated from API 29 but used here for older devices; null info
     * counts as offline.
     */
    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}

/** Reads the capabilities of the active network, from API 24 on. */
class NetworkConnectionMonitorApi24(context: Context) : NetworkConnectionMonitor {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Checks only that the network claims internet capability, not that it is validated, so a
        // captive portal still counts as connected.
        return capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
