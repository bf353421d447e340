package pch.apps.pchslots.mvp.model.use_cases.nav_bar.model

import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus

/** The user's VIP badge, whether to show it (VIP on) and the initials drawn on the user icon. */
data class UserBadgeStatus(val vipBadgeStatus: VipBadgeStatus, val show: Boolean?, val initials: String)
