/*
 * Holds the drop-down's reward and user details, and its component functions let callers
 * destructure it as (reward, userDetails).
 */
package pch.apps.pchslots.mvp.model.use_cases.rewards

import pch.apps.pchslots.mvp.model.services.rewards.Reward
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails

/** What the rewards drop-down shows: the featured reward and the user's details. */
interface RewardsDropDownContent {
    val reward: Reward
    val userDetails: UserDetails

    operator fun component1(): Reward = reward
    operator fun component2(): UserDetails = userDetails
}

/**
 * A plain class, not a data class, so destructuring comes only from the interface's component
 * functions.
 */
class RewardsDropDownContentImpl(override val reward: Reward,
                                 override val userDetails: UserDetails) : RewardsDropDownContent
