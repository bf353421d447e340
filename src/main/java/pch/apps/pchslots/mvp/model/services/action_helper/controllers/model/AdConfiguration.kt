/*
 * A read-only snapshot of an action's ad settings, made only through its Builder. set stores the
 * action and build reads its fields at that moment.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers.model

import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

/**
 * The ad waterfall of an ad action: the interstitial and rewarded servers with their placements,
 * and when a rewarded ad falls over to an interstitial.
 */
class AdConfiguration private constructor(
        val primaryAdserver: String?,
        val primaryAdserverPlacementId: String?,
        val secondaryAdserver: String?,
        val secondaryAdserverPlacementId: String?,
        val rewardedPrimaryAdserver: String?,
        val rewardedPrimaryAdserverPlacementId: String?,
        val rewardedSecondaryAdserver: String?,
        val rewardedSecondaryAdserverPlacementId: String?,
        val failOverToInterstitialIfNoCache: Boolean?,
        val failOverToInterstitialIfOverDeclineLimit: Boolean?,
        val failOverToInterstitialIfOverPlayLimitExceeded: Boolean?) {

    /**
     * Can be reused: each build call reads the currently set action again, and a later set
     * replaces the earlier one.
     */
    class Builder {
        private var action: Action? = null

        /**
         * Takes the waterfall of [action]; without an action every server is empty. The A/B side
         * needs no choice here: the client reports it in its version, and the server sends that
         * side's waterfall.
         */
        fun set(action: Action?, abTestClientVersionPostFixEnabled: Boolean): Builder {
            this.action = action
            // Returns the builder itself, so set and build can be chained.
            return this
        }

        /** A missing fail-over flag of no-cache reads as false, so callers may take it as set. */
        fun build(): AdConfiguration {
            val a = action
            // With no action set, every field is null except failOverToInterstitialIfNoCache,
            // which is false. The other two fail-over flags stay null when missing, so callers
            // must treat null as unset for them.
            return AdConfiguration(a?.primaryAdserver, a?.primaryAdserverPlacementId,
                    a?.secondaryAdserver, a?.secondaryAdserverPlacementId,
                    a?.rewardedPrimaryAdserver, a?.rewardedPrimaryAdserverPlacementId,
                    a?.rewardedSecondaryAdserver, a?.rewardedSecondaryAdserverPlacementId,
                    a?.failOverToInterstitialIfNoCache ?: false,
                    a?.failOverToInterstitialIfOverDeclineLimit,
                    a?.failOverToInterstitialIfOverPlayLimitExceeded)
        }
    }
}
