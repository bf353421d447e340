/*
 * Logs a rewards icon tap as a top header tap tagged with the rewards nav icon constant, and emits
 * no value.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.log.AnalyticsConstants
import pch.apps.pchslots.mvp.model.services.log.LogService
import rx.Completable

class RewardsIconClickUseCaseImpl(private val logService: LogService) : RewardsIconClickUseCase {

    override fun onClickEvent(): Completable =
            logService.onTopHeaderTapped(AnalyticsConstants.Navigation.NavIcon.REWARDS)
}
