/*
 * Holds a mutable reference to one activity, so every holder of the same handler sees whichever
 * activity was last set.
 */
package pch.apps.pchslots.dagger.util

import android.app.Activity
import android.content.Context

/**
 * Gives the activity-scoped graph the activity currently on screen; BaseActivity sets it on create
 * and clears it on destroy, so it is null while no activity is alive.
 */
class ActivityHandler(var activity: Activity?) {
    val context: Context?
        get() = activity
}
