/*
 * Rewards helpers. One builds the welcome-tokens result from the granted rewards and the user's
 * details. The other returns an RxJava 1 Func1 that, given the user's URL credentials, picks a
 * page from the AppLoadManager's rewards configuration and builds its URL.
 */
package pch.apps.pchslots.mvp.model.services.rewards

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.persistence.dao.rewards.model.UserDetails
import pch.apps.pchslots.persistence.dao.rewards.model.WelcomeRewards
import pch.apps.pchslots.utils.UrlUtils
import rx.functions.Func1

/** The tokens granted, shown in the colour of the user's (possibly new) level. */
internal fun welcomeTokensFromUserDetails(welcomeRewards: WelcomeRewards, userDetails: UserDetails) =
    WelcomeTokensResult(welcomeRewards.tokens, userDetails.levelColor ?: "", welcomeRewards.levelUp)

/**
 * The rewards page of [type] (RewardsService.CONFIG_*) from the app-load config, with the user's
 * url credentials appended; "" when the config has no such page.
 */
internal fun getRewardsUrlMapper(type: String, appLoadManager: AppLoadManager) =
    Func1<HashMap<String, String>, String> { credentials ->
        val config = appLoadManager.pchRewardsConfiguration
        // The configuration is read on each call, not when the mapper is built, so a later
        // AppLoadManager.init is reflected. An unknown type gives null here and so an empty
        // result.
        val page = when (type) {
            RewardsService.CONFIG_REDEEM_CP -> config?.redeemCP
            RewardsService.CONFIG_LEVEL_UP_SPIN_CP -> config?.levelUpSpinCP
            RewardsService.CONFIG_LEARN_MORE_CP -> config?.userLevelLearnMoreCP
            else -> null
        }
        // For example, CONFIG_REDEEM_CP with no redeemCP, or a redeemCP without a url, yields the
        // empty string rather than an error.
        page?.url?.let { UrlUtils.buildUrlWithCredentials(it, credentials) } ?: ""
    }
