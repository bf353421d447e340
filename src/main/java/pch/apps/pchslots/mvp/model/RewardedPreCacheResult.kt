/*
 * Holds whether rewarded ads should be pre-cached, with their placement ids and keywords.
 */
package pch.apps.pchslots.mvp.model

data class RewardedPreCacheResult(
        val shouldCache: Boolean,
        val placementIdList: List<String>,
        val keyWords: String
)
