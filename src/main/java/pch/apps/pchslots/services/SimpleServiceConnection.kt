/*
 * Makes disconnection a no-op, so subclasses only implement onServiceConnected.
 */
package pch.apps.pchslots.services

import android.content.ComponentName
import android.content.ServiceConnection

/**
 * A service connection for screens that only act on connect.
 */
abstract class SimpleServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName) {
    }
}
