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
import rx.internal.operators.SingleToObservable
import rx.schedulers.Schedulers

import timber.log.Timber

class TilesSubscreenPresenterImpl(
        private val appDataService: AppDataService,
        private val sessionService: SessionService,
        pathInterface: ActionPathHelper
) : RX1PresenterImpl<TilesSubscreenView>(pathInterface), TilesSubscreenPresenter {

    /**
     * Each event is handled at most once: the handled flag is set before dispatch so other
     * subscribers skip it.
     */
    override fun onResume() {
        addViewSubscription(ActionHelperEventBus.get()
                .toObservable()
                .n(AndroidSchedulers.a())
                .s({ actionHelperEvent ->
                    if (!actionHelperEvent.handled) {
                        actionHelperEvent.handled = true
                        // The view is cast to the listener type; a view that does not implement it
                        // makes this cast throw.
                        val listener = view as ActionPathHelper.ActionHelperEventListener?
                        when (actionHelperEvent.type) {
                            ActionHelperEvent.ActionHelperEventType.PASS_THROUGH_SUSPEND -> listener?.afterActionResult(actionHelperEvent.path)
                            ActionHelperEvent.ActionHelperEventType.PASS_THROUGH_VALIDATION_ERROR -> listener?.afterActionResult(actionHelperEvent.path)
                            ActionHelperEvent.ActionHelperEventType.DISMISS_INTERRUPT_ERROR -> listener?.afterErrorOnActionExecution()
                            ActionHelperEvent.ActionHelperEventType.SUBMIT_SWEEPS -> view?.onCancelSweep()
                        }
                    }
                }, { throwable ->
                    view?.dismissLoader()
                    Timber.e(throwable, "There was an error while getting the AppLoadManager in the dashBoard !")
                })
        )
    }

    override fun loadScreenTiles(screenKey: String) {
        // An empty or missing access token fails the chain with RxInvalidAccessToken before any
        // app data is loaded.
        val single = sessionService.getAccessToken(false).f { t ->
            if (t.isNullOrEmpty()) {
                throw RxInvalidAccessToken()
            } else {
                return@f appDataService.getAppLoadManager(false, true)
            }
        }
        // The single emits the app load manager observable, which is flattened here
        Observable.l(Observable.v(SingleToObservable(single.a))).g { appLoadManager ->
            sessionService.getUserTypeCached().f { userType -> Pair(appLoadManager, userType) }
        }.t(Schedulers.c()).n(AndroidSchedulers.a()).let {
            val noPathFound = Constants.ERRORS.NO_CONTENT_PATH_FOUND
            subscribeObservable(it, { result ->
                view?.dismissLoader()
                // The app load manager is assumed present; a null first value throws here.
                val appLoadManager = result.first!!
                val screens = appLoadManager.screensMap
                if (screens != null) {
                    val screen = screens[screenKey]
                    val content = appLoadManager.mapContent
                    // Content is forced non-null and is passed to the view before the screen
                    // lookup, so initData runs even when the screen key is unknown.
                    view?.initData(content!!, appLoadManager.baseUrl)
                    if (screen != null) {
                        screen._content?.let { screenContent ->
                            screenContent._items?.let { items ->
                                if (items.size > 0) {
                                    // Bonus tiles are left out of the screen tiles
                                    val cleanUpTiles = items.filter { contentItem -> !contentItem.isBonus }
                                            .mapTo(ArrayList<String>()) { contentItem -> contentItem._actionPath }
                                    // An empty item list leaves the tiles untouched, and no error
                                    // is shown.
                                    view?.initScreenTiles(cleanUpTiles)
                                }
                            }
                        }
                    } else {
                        // An unknown screen key and a missing screens map both show the no content
                        // path error.
                        view?.showError(noPathFound.message)
                    }
                } else {
                    view?.showError(noPathFound.message)
                }
                // The black mask is disabled after every successful load, whether or not tiles
                // were found.
                ViewTransitionEventBus.get().post(BlackMaskState.DISABLE, TilesSubscreenPresenterImpl::class.java.name)
            }, { throwable ->
                view?.dismissLoader()
                Timber.e(throwable, "There was an error while getting the AppLoadManager in the dashBoard !")
            })
        }
    }
}
