/*
 * Contract that turns a config key string into a stream of one rewards URL.
 */
package pch.apps.pchslots.mvp.model.use_cases.rewards

import rx.Observable

/** The rewards page of a config key (RewardsService.CONFIG_*_CP) with the user's credentials in it. */
interface FetchRewardsUrlUseCase {
    fun getRewardsUrl(type: String): Observable<String>
}
