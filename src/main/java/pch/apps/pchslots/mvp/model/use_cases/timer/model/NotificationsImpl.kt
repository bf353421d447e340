/*
 * Data class holding the two remaining times in milliseconds, with value equality from the data
 * class.
 */
package pch.apps.pchslots.mvp.model.use_cases.timer.model

import pch.apps.pchslots.mvp.model.use_cases.timer.GetTimerNotificationsUseCase

data class NotificationsImpl(
    override val appIdExpirationRemainingTime: Long,
    override val midnightRemainingTime: Long
) : GetTimerNotificationsUseCase.Notifications
