/*
 * Without an activity argument, the handler starts empty and holds null until one is set on it.
 */
package pch.apps.pchslots.dagger.modules

import android.app.Activity
import dagger.Module
import pch.apps.pchslots.dagger.util.ActivityHandler

/**
 * Binds the activity that builds the activity graph, through the handler its members share.
 */
@Module
class ActivityModule(activity: Activity? = null) {
    @JvmField
    val activityHandler = ActivityHandler(activity)
}
