/*
 * Feeds the tiles subscreen from two streams, both delivered on the main thread. onResume listens
 * on the shared action helper event bus and forwards each event not yet handled to the view.
 * loadScreenTiles requires an access token, loads the app load manager, picks the screen by key
 * and hands its non-bonus action paths to the view. Failures in either stream only dismiss the
 * loader and log.
 */
package pch.apps.pchslots.mvp.presenter

import android.util.Pair

import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.eventbus.ActionHelperEventBus.ActionHelperEvent
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.eventbus.ViewTransitionEventBus.BlackMaskState
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.TilesSubscreenView
import pch.apps.pchslots.utils.cons.Constants

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class TilesSubscreenPresenterImpl(
        private val appDataService: AppDataService,
        private val sessionService: SessionService,
        pathInterface: ActionPathHelper
) : RX1PresenterImpl<TilesSubscreenView>(pathInterface), TilesSubscreenPresenter {

    override fun onResume() {
        addViewSubscription(ActionHelperEventBus.getInstance()
                .subscribeToEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ actionHelperEvent ->
                    if (!actionHelperEvent.handled) {
                        // The handled flag lives on the shared event object, so setting it first
                        // keeps other subscribers from acting on it; it is set even for types
                        // ignored below.
                        actionHelperEvent.handled = true
                        // A null view gives a null listener and the calls are skipped; a view that
                        // does not implement ActionHelperEventListener makes this cast throw.
                        val listener = view as ActionPathHelper.ActionHelperEventListener?
                        when (actionHelperEvent.type) {
                            // All three path events forward the event's path, with null sent as an
                            // empty string.
                            ActionHelperEvent.ActionHelperEventType.CONTENT_PATH_DONE -> listener?.afterActionResult(actionHelperEvent.path.orEmpty())
                            ActionHelperEvent.ActionHelperEventType.PASS_THROUGH_SUSPEND -> listener?.afterActionResult(actionHelperEvent.path.orEmpty())
                            ActionHelperEvent.ActionHelperEventType.PASS_THROUGH_VALIDATION_ERROR -> listener?.afterActionResult(actionHelperEvent.path.orEmpty())
                            ActionHelperEvent.ActionHelperEventType.DISMISS_INTERRUPT_ERROR -> listener?.afterErrorOnActionExecution()
                            ActionHelperEvent.ActionHelperEventType.SUBMIT_SWEEPS -> view?.onCancelSweep()
                            else -> Unit
                        }
                    }
                }, { throwable ->
                    view?.dismissLoader()
                    Timber.e(throwable, "There was an error while getting the AppLoadManager in the dashBoard !")
                })
        )
    }

    override fun loadScreenTiles(screenKey: String) {
        // An empty or null token throws RxInvalidAccessToken inside map, which ends in the error
        // handler below, so no error code is shown.
        val single = sessionService.getAccessToken(false).map { t ->
            if (t.isNullOrEmpty()) {
                throw RxInvalidAccessToken()
            } else {
                return@map appDataService.getAppLoadManager(false, true)
            }
        }
        // The single emits the app load manager observable, which is flattened here
        Observable.merge(single.toObservable()).flatMap { appLoadManager ->
            sessionService.userTypeCached.map { userType -> Pair(appLoadManager, userType) }.toObservable()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).let {
            val noPathFound = Constants.ERRORS.NO_CONTENT_PATH_FOUND
            subscribeObservable(it, { result ->
                view?.dismissLoader()
                // Only the app load manager is read; the paired user type is unused here, and a
                // null first value throws.
                val appLoadManager = result.first!!
                val screens = appLoadManager.screensMap
                if (screens != null) {
                    val screen = screens[screenKey]
                    val content = appLoadManager.mapContent
                    // Runs before the screen lookup, so content and base URL reach the view even
                    // when the key is missing; a null mapContent throws here.
                    view?.initData(content!!, appLoadManager.baseUrl.orEmpty())
                    if (screen != null) {
                        // A screen with no content or no items shows neither tiles nor an error.
                        screen._content?.let { screenContent ->
                            screenContent._items?.let { items ->
                                if (items.size > 0) {
                                    // Bonus tiles are left out of the screen tiles
                                    val cleanUpTiles = items.filter { contentItem -> !contentItem.isBonus }
                                            .mapTo(ArrayList<String>()) { contentItem -> contentItem._actionPath }
                                    // For items A, B and C where only B is bonus, the view
                                    // receives the action paths of A and C in that order.
                                    view?.initScreenTiles(cleanUpTiles)
                                }
                            }
                        }
                    } else {
                        view?.showError(noPathFound.code)
                    }
                } else {
                    view?.showError(noPathFound.code)
                }
                // Posted at the end of every success path, including the error-code ones, tagged
                // with this class's name.
                ViewTransitionEventBus.getInstance().post(BlackMaskState.DISABLE, TilesSubscreenPresenterImpl::class.java.name)
            }, { throwable ->
                view?.dismissLoader()
                Timber.e(throwable, "There was an error while getting the AppLoadManager in the dashBoard !")
            })
        }
    }
}
