/*
 * Passes a broadcast to its handler only when the intent's action equals the one AlarmScheduler
 * builds from this receiver's action string, and ignores every other action.
 */
package pch.apps.pchslots.services.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the broadcasts of one AlarmScheduler (its tag is [action]) and hands them to [handler].
 * [context] is the one it was registered with, for unregistering.
 */
class AlarmsBroadcastReceiver(val action: String, private val handler: AlarmsHandler) : BroadcastReceiver() {

    interface AlarmsHandler {
        fun onAlarm()
    }

    /**
     * Only stored here; whoever registers the receiver sets and reads it.
     */
    var context: Context? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AlarmScheduler.buildAction(action)) {
            handler.onAlarm()
        }
    }
}
