/*
 * Adapts a persistence-layer reward into the service Reward interface by copying each field at
 * construction.
 */
package pch.apps.pchslots.mvp.model.services.rewards

/**
 * Values are read once here, so later changes to the source reward are not seen through this
 * object.
 */
class RewardImpl(reward: pch.apps.pchslots.persistence.dao.rewards.model.Reward) : Reward {
    override val prizeDrawingText: String? = reward.prizeDrawingText
    override val title: String = reward.title
    override val description: String = reward.description
    override val imageUrl: String = reward.imageUrl
    override val tokensToEnter: String = reward.tokens
}
