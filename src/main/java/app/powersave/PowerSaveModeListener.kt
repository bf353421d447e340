/*
 * Keeps isPowerSaveModeEnabled current by reading PowerManager at construction and again on each
 * power save mode broadcast; registration happens in init, so disable must be called to
 * unregister.
 */
package app.powersave

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager

/**
 * Follows the device's battery saver setting.
 */
class PowerSaveModeListener(context: Context) : BroadcastReceiver() {
    private val appContext = context.applicationContext
    /**
     * A null PowerManager leaves the flag false throughout.
     */
    private val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager?

    var isPowerSaveModeEnabled: Boolean = powerManager?.isPowerSaveMode ?: false
        private set

    init {
        appContext.registerReceiver(this, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    }

    override fun onReceive(context: Context, intent: Intent) {
        isPowerSaveModeEnabled = powerManager?.isPowerSaveMode ?: false
    }

    fun disable() {
        appContext.unregisterReceiver(this)
    }
}
