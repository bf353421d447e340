/*
 * RxJava 2 presenter base, parallel to the RxJava 1 one. It subscribes observables, singles and
 * completables, sends retryable network errors to a retry prompt on the view, and passes other
 * errors to the caller. Each retry lambda calls the same subscribe method again, so a retry
 * resubscribes the original source and registers a new disposable. Disposables go into two lazily
 * created CompositeDisposable sets: detachView disposes both, while clearSubscriptions disposes
 * only the view set. Observables and singles are subscribed with onNext and an error consumer
 * only, so the Observer's onSubscribe and onComplete are never called.
 */
package pch.apps.pchslots.mvp.presenter.base

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import retrofit2.HttpException

open class Rx2PresenterImpl<T : View>(pathInterface: ActionPathHelper) : PresenterImpl<T>(pathInterface), RX2Presenter<T> {

    override val presenter: Presenter<T>
        get() = this


    /**
     * This is set to null after disposal because a disposed CompositeDisposable disposes anything
     * added to it later; the next add creates a new set.
     */
    private var detachDisposables: CompositeDisposable? = null

    /**
     * This set is filled by addViewDisposable and disposed both by clearSubscriptions and by
     * detachView.
     */
    protected var viewDisposables: CompositeDisposable? = null

    override fun <R> subscribeObservableWithErrorHandler(observable: Observable<R>, onError: Consumer<Throwable>) {
        subscribeObservableConsumers(observable, Consumer<R> { }, onError)
    }

    /**
     * Completion is ignored, so only errors reach the caller.
     */
    protected fun subscribeCompletable(completable: Completable, onError: Consumer<Throwable>) {
        subscribeCompletableWithRetry(completable, Action { }, onError)
    }

    private fun subscribeCompletableWithRetry(completable: Completable, onComplete: Action, onError: Consumer<Throwable>) {
        val retryAction = {
            subscribeCompletableWithRetry(completable, onComplete, onError)
        }

        // Unlike Rx2ErrorRetryConsumer, this check does not use isRetryableError.
        // RxErrorWithAppLoadRequest, and exceptions that isRetryableException accepts, go to
        // onError unless their direct cause is a network error.
        val onErrorRetry = Consumer<Throwable> { throwable ->
            val error = ERRORS.NETWORK_ERROR
            if (throwable is HttpException
                    ||
                throwable is UnknownHostException
                    ||
                throwable is SocketTimeoutException
                    ||
                throwable is ConnectException) {

                // With no view attached, nothing is shown and onError is not called.
                view?.showError(error.code, "RETRY", retryAction)

            } else {
                // Only the cause decides on a retry here; this result is not used
                isRetryableException(throwable)

                if (throwable.cause != null) {
                    if (throwable.cause is HttpException
                            ||
                        throwable.cause is UnknownHostException
                            ||
                        throwable.cause is SocketTimeoutException
                            ||
                        throwable.cause is ConnectException) {

                        view?.showError(error.code, "RETRY", retryAction)
                    } else {

                        onError.accept(throwable)
                    }
                } else {

                    onError.accept(throwable)
                }
            }
        }

        // Each attempt's disposable is kept in the detach set.
        val subscription = completable.subscribe(onComplete, onErrorRetry)

        addDetachDisposable(subscription)
    }

    protected fun <R> subscribeSingle(single: Single<R>, onNext: Consumer<R>, onError: Consumer<Throwable>) {
        // A Single's success value is delivered through onNext. The empty Action never runs,
        // because completion is not wired for singles.
        val observer = buildObserver(Action { }, onError, onNext)
        subscribeSingleObserver(single, observer)
    }

    private fun <R> subscribeSingleObserver(single: Single<R>, observer: Observer<R>) {
        val retryAction = {
            subscribeSingleObserver(single, observer)
        }

        // The retry consumer holds this same observer, so a retry delivers to the same callbacks.
        val subscription = single.subscribe(observer::onNext, Rx2ErrorRetryConsumer(this, retryAction, observer))
        addDetachDisposable(subscription)
    }

    /**
     * Adapts consumers to an Observer. onSubscribe does nothing, because the tracked disposables
     * are the ones subscribe returns.
     */
    private fun <R> buildObserver(onComplete: Action, onError: Consumer<Throwable>, onNext: Consumer<R>): Observer<R> {
        return object : Observer<R> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: R) {
                onNext.accept(t)
            }

            override fun onError(e: Throwable) {
                onError.accept(e)
            }

            override fun onComplete() {
                onComplete.run()
            }
        }
    }

    /**
     * The view set is created on first use, and anything added to it is disposed by
     * clearSubscriptions.
     */
    protected fun addViewDisposable(disposable: Disposable) {
        if (viewDisposables == null) {
            viewDisposables = CompositeDisposable()
        }

        viewDisposables!!.add(disposable)
    }

    override fun <R> subscribeObservableConsumers(
            observable: Observable<R>,
            onNext: Consumer<R>,
            onError: Consumer<Throwable>
    ) {
        val observer = buildObserver(Action { }, onError, onNext)
        subscribeObservableObserver(observable, observer)
    }

    override fun <R> subscribeObservableObserver(observable: Observable<R>, observer: Observer<R>) {
        val retryAction = {
            subscribeObservableObserver(observable, observer)
        }
        // Each attempt, each retry included, adds a new disposable to the detach set.
        val subscription = observable.subscribe(observer::onNext, Rx2ErrorRetryConsumer(this, retryAction, observer))
        addDetachDisposable(subscription)
    }

    override fun addDetachDisposable(subscription: Disposable) {
        if (detachDisposables == null) {
            detachDisposables = CompositeDisposable()
        }

        detachDisposables!!.add(subscription)
    }

    /**
     * Detach disposables are left running until detachView.
     */
    override fun clearSubscriptions() {
        viewDisposables?.dispose()
        viewDisposables = null
    }

    /**
     * The view is cleared, then both sets are disposed and set to null, so later adds start new
     * sets.
     */
    override fun detachView() {
        clearAttachedView()
        detachDisposables?.dispose()
        detachDisposables = null

        clearSubscriptions()
    }


    override fun setProgress(progress: Int) {
        //Do not set the progress by default
    }


}
