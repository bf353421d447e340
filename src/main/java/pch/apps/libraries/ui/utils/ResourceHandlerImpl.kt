/*
 * Implements the lookups against the application context and this app's package.
 */
package pch.apps.libraries.ui.utils

import android.content.Context

/**
 * Resolves against the application's resources, so it outlives every screen.
 */
class ResourceHandlerImpl(context: Context) : ResourceHandler {
    /**
     * Only the application context is held, so an activity passed in is not retained.
     */
    private val appContext = context.applicationContext

    override fun getString(resId: Int): String = appContext.getString(resId)

    override fun getResourceId(name: String): Int =
        appContext.resources.getIdentifier(name, "drawable", appContext.packageName)

    override fun getColorResource(name: String): Int =
        appContext.resources.getIdentifier(name, "color", appContext.packageName)
}
