/*
 * Keeps the user details and reads them on every getter call, so changes to that object show in
 * later calls.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.user_level_up

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.view.drop_down.UserLevelUpDropDownView

/**
 * The level-up drop-down's content: the level reached, in its colour; the level-up animation
 * plays while a level-up notification is pending.
 */
internal class ContentImpl(private val userDetails: UserDetails) : UserLevelUpDropDownView.Content {
    override fun getLevelName(): String = userDetails.userLevel.name
    /**
     * Upper-cases the level name in the default locale, so a level named Gold gives GOLD.
     */
    override fun getTitle(): String = userDetails.userLevel.name.toUpperCase()
    override fun getDescription(): String = ""
    /**
     * The button text is the level's colour hex string, and the description above is always empty.
     */
    override fun getButtonText(): String = userDetails.userLevel.colorHex
    override fun isLevelUp(): Boolean = userDetails.pendingLevelUpNotification
}
