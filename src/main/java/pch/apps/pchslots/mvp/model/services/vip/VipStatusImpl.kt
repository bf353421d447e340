/*
 * Builds the pop-up status from one VipConfig: the current badge from its badge field, a previous
 * badge chosen by its alert field, and an active-today flag from activityToday. Each get call
 * makes a new BadgeState object, and all of them read that same flag. The animation type is
 * derived from the previous and current pair.
 */
package pch.apps.pchslots.mvp.model.services.vip

import pch.apps.pchslots.mvp.model.vip.StatusAnimationType
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig

/**
 * The status of a VIP answer: a badge still to be announced (alert 2) was reached from the one
 * below it; otherwise the user stays where they are. Reached badges are full, the average one
 * shows whether the user was active today.
 */
class VipStatusImpl(vipConfig: VipConfig) : VipService.VipStatus {

    private val current = VipBadgeStatus.getInstance(vipConfig.badge)
    /**
     * previous is the constant declared just before current in VipBadgeStatus. For AVERAGE, or for
     * any alert other than 2, previous equals current.
     */
    private val previous = if (vipConfig.alert == 2 && current != VipBadgeStatus.AVERAGE)
        VipBadgeStatus.values()[current.ordinal - 1] else current
    private val activeToday = vipConfig.activityToday == 1

    private fun state(badge: VipBadgeStatus) = object : VipService.BadgeState {
        override fun getState() = badge
        // Example: AVERAGE with activityToday 0 gives 0, and with 1 gives 100. VIP and VIP_ELITE
        // always give 100.
        override fun getProgress() = if (badge != VipBadgeStatus.AVERAGE || activeToday) 100 else 0
    }

    /**
     * This when has no else, so it must cover every VipBadgeStatus constant; a new constant needs
     * its own message here.
     */
    override fun getMessage(): String = when (current) {
        VipBadgeStatus.VIP_ELITE -> "You are a VIP Elite member!"
        VipBadgeStatus.VIP -> "You are a VIP member!"
        VipBadgeStatus.AVERAGE -> "Keep playing to become a VIP member!"
    }

    override fun getCurrentState(): VipService.BadgeState = state(current)

    override fun getPreviousState(): VipService.BadgeState = state(previous)

    /**
     * Example: alert 2 with badge VIP gives AVERAGE_TO_VIP only if AVERAGE is declared just before
     * VIP. Whenever previous equals current, the type is NONE.
     */
    override fun getStatusAnimationType(): StatusAnimationType = when {
        previous == VipBadgeStatus.AVERAGE && current == VipBadgeStatus.VIP -> StatusAnimationType.AVERAGE_TO_VIP
        previous == VipBadgeStatus.VIP && current == VipBadgeStatus.VIP_ELITE -> StatusAnimationType.VIP_TO_VIP_ELITE
        else -> StatusAnimationType.NONE
    }
}
