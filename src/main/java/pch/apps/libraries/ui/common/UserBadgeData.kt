/*
 * Carries what StatusBadgeView.setUpBadge reads: badge drawable, initials, tint color and
 * accessibility label.
 */
package pch.apps.libraries.ui.common

import androidx.annotation.ColorInt

data class UserBadgeData(val resourceId: Int,
                         val userInitials: String,
                         @ColorInt val levelColor: Int,
                         val badgeStatusName: String)
