/*
 * Loads the four links for the header view: terms of use, privacy, ad preference and do-not-sell.
 * init zips the app load manager with the ad preference URL, packs the four values into a Tuple4,
 * does the work on the io scheduler and delivers on the main thread, where view.initConfig
 * receives them. Any failure is logged, recorded in Crashlytics and shown as a network or general
 * error.
 */
package pch.apps.pchslots.mvp.presenter

import com.google.firebase.crashlytics.FirebaseCrashlytics
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.HeaderView
import pch.apps.pchslots.utils.cons.Constants
import retrofit2.HttpException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers
import timber.log.Timber

class HeaderViewPresenterImpl(
    private val appDataService: AppDataService,
    private val showAdPreferenceUseCase: ShowAdPreferenceUseCase,
    pathInterface: ActionPathHelper
) : RX1PresenterImpl<HeaderView>(pathInterface), HeaderViewPresenter {

    /**
     * Holds the four URLs passed to initConfig; equals and hashCode cover all four fields in
     * order.
     */
    class Tuple4<A, B, C, D>(val first: A, val second: B, val third: C, val forth: D) {
        /**
         * Identity first, then field-by-field equality; the star-projected type check means two
         * tuples with equal values compare equal whatever their declared type arguments.
         */
        override fun equals(other: Any?): Boolean =
            this === other || (other is Tuple4<*, *, *, *> &&
                    first == other.first &&
                    second == other.second &&
                    third == other.third &&
                    forth == other.forth)

        /**
         * Combines the fields with multiplier 31, counting null as 0; e.g. first hashing to 1 and
         * the rest null gives ((1*31)*31)*31 = 29791.
         */
        override fun hashCode(): Int =
            (((first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)) * 31 +
                    (third?.hashCode() ?: 0)) * 31 + (forth?.hashCode() ?: 0)

        /**
         * Renders like Tuple4(first=a, second=null, third=, forth=b), with null fields printed as
         * null.
         */
        override fun toString(): String =
            StringBuilder("Tuple4(first=").append(first).append(", second=").append(second)
                    .append(", third=").append(third).append(", forth=").append(forth).append(
                        ")").toString()
    }

    override fun init() {
        // zip emits only once both sources have emitted, pairing items in order, and completes
        // when either source completes.
        val initObs = Observable.zip(
            appDataService.getAppLoadManager(false, false),
            showAdPreferenceUseCase.getAdPreferenceUrl(false)
                .toObservable()
                .map { adPreferenceUrl -> adPreferenceUrl ?: "" },
            Func2<AppLoadManager, String, Tuple4<String?, String?, String?, String?>> { appLoadManager, adPreferenceUrl ->
                val general = appLoadManager.v26Config?._general
                Tuple4(general?.termsOfUseURL, general?.privacyURL, adPreferenceUrl, general?.doNotSellUrl)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeObservable(
            initObs,
            Action1 { tuple ->
                view?.initConfig(tuple.first, tuple.second, tuple.third, tuple.forth)
            },
            Action1 { throwable ->
                Timber.e(throwable, "ERROR!!!!")
                // Every error is recorded before the message is chosen, including HTTP ones.
                FirebaseCrashlytics.getInstance().recordException(throwable)
                if (throwable is HttpException) {
                    view?.showError(Constants.ERRORS.NETWORK_ERROR.value)
                } else {
                    view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.value)
                }
            })
    }
}
