package pch.apps.pchslots.mvp.presenter.sweeps

import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.sweeps.FullScreenSweepView
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers

import timber.log.Timber

class FullScreenSweepPresenterImpl(pathInterface: ActionPathHelper,
                                   private val mAppDataService: AppDataService,
                                   private val mSessionService: SessionService) : RX1PresenterImpl<FullScreenSweepView>(pathInterface), FullScreenSweepPresenter {

    override fun initData() {
        // The black mask is switched off before any data arrives, tagged with this class's name as
        // the requester.
        ViewTransitionEventBus.getInstance().post(
                ViewTransitionEventBus.BlackMaskState.DISABLE, FullScreenSweepPresenterImpl::class.java.name)

        // Combines the base url with the user's first name once both are available
        val obsData = Observable.zip(
                mAppDataService.getAppLoadManager(false, false).map { it.baseUrl },
                mSessionService.userFirstName.toObservable(),
                Func2 { baseUrl: String, firstName: String -> Holder(baseUrl, firstName) }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // zip emits once, only after both sources emit; the name is a single value, so there is one
        // pair, and an error from either source goes to the error handler.
        subscribeObservable(obsData,
                Action1 {
                    // View may already be detached when the result lands, so a null view is
                    // skipped.
                    view?.initViews(it.firstName, it.baseUrl)
                },
                Action1 {
                    // Any failure shows the same generic error rather than a cause-specific
                    // message.
                    Timber.e(it, "Error fetching data")
                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.value)
                })
    }

    /**
     * Pairs the two zipped values so the view gets both in one callback.
     */
    data class Holder(val baseUrl: String, val firstName: String)
}
