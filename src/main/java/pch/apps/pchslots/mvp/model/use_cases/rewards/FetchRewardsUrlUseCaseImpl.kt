/*
 * Builds a rewards URL from the current app load data by handing the app load manager and the key
 * to the rewards service.
 */
package pch.apps.pchslots.mvp.model.use_cases.rewards

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import rx.Observable

class FetchRewardsUrlUseCaseImpl(private val mAppDataService: AppDataService,
                                 private val mRewardsService: RewardsService) : FetchRewardsUrlUseCase {

    /**
     * first() keeps only the first app load manager, so a later refresh does not build a second
     * URL; RxJava 1 fails it with NoSuchElementException when the source is empty.
     */
    override fun getRewardsUrl(type: String): Observable<String> =
            mAppDataService.getAppLoadManager(false, false).first()
                    .flatMap { appLoadManager -> mRewardsService.getRewardsUrl(type, appLoadManager) }
}
