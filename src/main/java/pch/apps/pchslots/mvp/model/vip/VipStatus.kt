package pch.apps.pchslots.mvp.model.vip

/**
 * What the toolbar shows of the user: the level, the VIP badge (and whether it shows) and the
 * initials drawn on the user icon.
 */
data class VipStatus(val level: String, val vipStatus: VipBadgeStatus, val show: Boolean, val userInitials: String)
