/*
 * Fetches the available sweepstakes on an io thread and shows them on the main thread, either as a
 * list or as an empty-state message. When a content path is started, by a click or by a mutation
 * name passed to the load, it is recorded in currentContentPath. While the presenter is resumed,
 * it listens on the action-helper event bus and fetches the list again when that recorded path
 * reports CONTENT_PATH_DONE. The bus listener is created in each onResume, and onPause calls
 * clearSubscriptions. A click also sends a start-sweep event in the background.
 */
package pch.apps.pchslots.mvp.presenter.sweeps

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.game.SweepWallStartSweepEventUseCase
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetAllAvailableSweepstakesUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.sweeps.SweepstakesWallView
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import timber.log.Timber

class SweepstakesWallPresenterImpl(pathInterface: ActionPathHelper,
                                   private val mGetAllAvailableSweepstakesUseCase: GetAllAvailableSweepstakesUseCase,
                                   private val sweepWallStartSweepEventUseCase: SweepWallStartSweepEventUseCase) :
        Rx2PresenterImpl<SweepstakesWallView>(pathInterface), SweepstakesWallPresenter {


    /**
     * The content path whose completion event triggers a refresh; it is null until a click or a
     * non-null mutation name sets it.
     */
    private var currentContentPath: String? = null

    override fun loadSweepstakes(nextMutationName: String?) {
        view?.showProgressDialog()

        subscribeSingle(mGetAllAvailableSweepstakesUseCase.get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                Consumer { sweepsList ->
                    view?.dismissProgressDialog()

                    if (sweepsList.isNotEmpty()) {
                        view?.refreshList(sweepsList)
                    } else {
                        view?.showNoSweepsTakesAvailable()
                    }

                    // The path runs only after the list has arrived, so the wall is already filled
                    // behind it; a null name just loads the list.
                    nextMutationName?.let {
                        currentContentPath = it
                        executeActionPath(it)
                    }
                },
                Consumer {
                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
                })
    }

    /**
     * Clicking through the expiry dialog sends the user home; with no attached view nothing
     * happens.
     */
    override fun onMidnight() {
        view?.let { wallView -> wallView.showTournamentExpiredDialog { wallView.goHome() } }
    }

    override fun onPause() {
        clearSubscriptions()
    }

    override fun onResume() {
        // The event bus uses RxJava 1, so it is bridged to RxJava 2 before being subscribed on the
        // main thread.
        val actionHelperEventsSubscription = (RxJavaInterop.toV2Observable(ActionHelperEventBus.getInstance().subscribeToEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { event ->
                    if (event.path == currentContentPath && event.type === ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.CONTENT_PATH_DONE) {
                        // This repeats the fetch in loadSweepstakes without running a path,
                        // because the tracked path has just finished.
                        view?.showProgressDialog()

                        subscribeSingle(mGetAllAvailableSweepstakesUseCase.get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()),
                                Consumer {
                                    view?.dismissProgressDialog()
                                    if (it.isNotEmpty()) {
                                        view?.refreshList(it)
                                    } else {
                                        view?.showNoSweepsTakesAvailable()
                                    }
                                },
                                Consumer {
                                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
                                })
                    }
                    // This runs for every bus event, not only for matching completions, so the
                    // black mask is disabled on any action-helper event.
                    ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, javaClass.name)
                }, Consumer<Throwable> { Timber.e(it) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        // The subscription is kept with the view disposables and created again on each resume.
        addViewDisposable(actionHelperEventsSubscription)
    }

    override fun onItemClicked(contentPathName: String) {
        // The path is recorded before it executes, so the done event for it can match in the
        // onResume listener.
        currentContentPath = contentPathName
        executeActionPath(contentPathName)

        // The use case returns an RxJava 1 Completable, which is converted before it is scheduled;
        // failures are only logged and do not affect the view.
        val disposable = RxJavaInterop.toV2Completable(sweepWallStartSweepEventUseCase.execute(contentPathName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    Timber.d("Start sweep event sent for %s", contentPathName)
                }
                .subscribe(Functions.EMPTY_ACTION, Consumer<Throwable> { Timber.e(it) })

        // Unlike the bus listener, this call is tracked with the detach disposables.
        addDetachDisposable(disposable)
    }
}
