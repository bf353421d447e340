/*
 * Adds a reward event to the placement callbacks, carrying the reward's text and count.
 */
package com.draratix.android.sdk.placement

/**
 * Also hears of the rewards a placement's ads grant.
 */
interface RewardedPlacementListener : PlacementListener {
    fun onAdRewarded(placement: Placement, rewardText: String, rewardQuantity: Int)
}
