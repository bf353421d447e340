/*
 * Fills the level drop-down from the user details, reading every value once when the object is
 * built.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.user_level

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.view.drop_down.UserLevelDropDownView

/**
 * The level drop-down's content: the level's name, colour and picture (named after the level).
 * The rewards details give no level range, so the user's all-time tokens stand as the amount
 * reached, with no upper bound.
 */
internal class ContentImpl(userDetails: UserDetails) : UserLevelDropDownView.Content {
    override val name: String = userDetails.userLevel.name
    /**
     * The label carries the level's colour hex string, and the image URL carries the level name
     * itself.
     */
    override val levelLabel: String = userDetails.userLevel.colorHex
    override val levelImageUrl: String = userDetails.userLevel.name
    override val description: String = ""
    /**
     * Always true, with maxTokens always null and an always-empty description, so a user with 1500
     * all-time tokens gets a minimum of 1500 and no top.
     */
    override val isMaxLevel: Boolean = true
    override val minTokens: Long = userDetails.tokenBalance.allTime
    override val maxTokens: Long? = null
}
