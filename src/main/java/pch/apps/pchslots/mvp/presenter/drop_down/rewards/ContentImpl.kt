/*
 * Builds the rewards drop-down's Content from a Reward and the user's UserDetails, reading each
 * source value once when the object is constructed.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.rewards

import pch.apps.pchslots.mvp.model.services.rewards.Reward
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.view.drop_down.RewardsDropDownView

internal class ContentImpl(reward: Reward, userDetails: UserDetails) :
        RewardsDropDownView.Content {
    override val prizeDrawingText: String? = reward.prizeDrawingText
    override val title: String = reward.title
    override val description: String = reward.description
    val tokensToEnter: String = reward.tokensToEnter
    override val tokenBalance: Long = userDetails.tokenBalance.balance
    val colorHex: String = userDetails.userLevel.colorHex
    override val imageUrl: String = reward.imageUrl

    /**
     * The subtitle slot shows the reward's tokens-to-enter text, and levelColor below gives the
     * hex color of the user's level.
     */
    override val subtitle: String
        get() = tokensToEnter

    override val levelColor: String
        get() = colorHex
}
