/*
 * Keeps Context out of callers: they ask by string id or by resource name. Name lookups return
 * resource ids, not drawables or colour values.
 */
package pch.apps.libraries.ui.utils

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Looks resources up for code that has no context of its own (presenters, the app graph): texts,
 * and drawables or colours named by server data. A name with no resource gives 0.
 */
interface ResourceHandler {
    fun getString(@StringRes resId: Int): String

    @DrawableRes
    fun getResourceId(name: String): Int

    @ColorRes
    fun getColorResource(name: String): Int
}
