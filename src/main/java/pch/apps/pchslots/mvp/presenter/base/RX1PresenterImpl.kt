/*
 * RxJava 1 presenter base that subscribes sources for the presenter and offers a retry prompt on
 * the view when the network fails. Each subscribe method builds a retry lambda that calls the same
 * method again, so a retry resubscribes the original source with the same callbacks and registers
 * a new subscription. Subscriptions go into one of two lazily created CompositeSubscription sets.
 * Detach subscriptions are cancelled only in detachView, while view subscriptions are also
 * cancelled by clearSubscriptions. Errors that are not retryable reach the caller's own handler.
 */
package pch.apps.pchslots.mvp.presenter.base

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import retrofit2.HttpException

import rx.Completable
import rx.Observable
import rx.Observer
import rx.Single
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

open class RX1PresenterImpl<T : View>(pathInterface: ActionPathHelper) : PresenterImpl<T>(pathInterface), RX1Presenter<T> {
    
    override val presenter: Presenter<T>
        get() = this

    /**
     * This set is created on the first add and set back to null on detach. An unsubscribed
     * CompositeSubscription would cancel anything added to it later, so creating a new set keeps
     * later subscriptions live.
     */
    private var detachSubscriptions: CompositeSubscription? = null

    /**
     * This set is filled only through addViewSubscription and is cleared by clearSubscriptions
     * without touching the detach subscriptions.
     */
    protected var viewSubscriptions: CompositeSubscription? = null

    override fun setProgress(progress: Int) {
        //Do not set the progress by default
    }

    protected fun getView(): T? {
        return view
    }

    /**
     * Values are discarded, so only errors reach the caller.
     */
    override fun <R> subscribeWithErrorHandler(observable: Observable<R>, onError: Action1<Throwable>) {
        subscribeObservable(observable, Action1<R> { }, onError)
    }

    protected fun subscribeCompletable(completable: Completable, onComplete: Action0, onError: Action1<Throwable>) {
        val retryAction = {
            subscribeCompletable(completable, onComplete, onError)
        }

        // The retry choice here matches isRetryableError except that RxErrorWithAppLoadRequest
        // does not prompt a retry. Errors that match nothing go to onError.
        val subscription = completable.subscribe(onComplete, { throwable ->

            val error = ERRORS.NETWORK_ERROR
            if (throwable is HttpException
                    ||
                throwable is UnknownHostException
                    ||
                throwable is SocketTimeoutException
                    ||
                throwable is ConnectException) {

                // With no view attached, the error is dropped: neither the retry prompt nor
                // onError runs.
                getView()?.showError(error.code, "RETRY", retryAction)

            } else if (isRetryableException(throwable)) {
                getView()?.showError(error.code, "RETRY", retryAction)


            } else if (throwable.cause != null) {
                if (throwable.cause is HttpException
                        ||
                    throwable.cause is UnknownHostException
                        ||
                    throwable.cause is SocketTimeoutException
                        ||
                    throwable.cause is ConnectException) {

                    getView()?.showError(error.code, "RETRY", retryAction)
                } else {

                    onError.call(throwable)
                }
            } else {

                onError.call(throwable)
            }
        })
        // Every attempt, each retry included, adds its own subscription to the detach set.
        addDetachSubscription(subscription)
    }

    override fun <R> subscribeObservableObserver(observable: Observable<R>, observer: Observer<R>) {
        val retryAction = {
            subscribeObservableObserver(observable, observer)
        }

        // The wrapper sends retryable errors to the view's retry prompt and everything else to the
        // observer.
        val subscription = observable.subscribe(RX1PresenterRetryObserver(this, observer, retryAction))
        addDetachSubscription(subscription)
    }

    /**
     * The built observer ignores onCompleted.
     */
    override fun <R> subscribeObservable(observable: Observable<R>, onNext: Action1<R>, onError: Action1<Throwable>) {
        val observer = buildObserver(onError, onNext)
        subscribeObservableObserver(observable, observer)
    }

    private fun <R> buildObserver(onError: Action1<Throwable>, onNext: Action1<R>): Observer<R> {
        return object : Observer<R> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                onError.call(e)
            }

            override fun onNext(t: R) {
                onNext.call(t)
            }
        }
    }

    /**
     * A Single goes through the same retry wrapper as an observable, and its success value reaches
     * onNext.
     */
    protected fun <R> subscribeSingle(single: Single<R>, onNext: Action1<R>, onError: Action1<Throwable>) {
        val observer = buildObserver(onError, onNext)
        subscribeSingleObserver(single, observer)
    }

    private fun <R> subscribeSingleObserver(single: Single<R>, observer: Observer<R>) {
        val retryAction = {
            subscribeSingleObserver(single, observer)
        }

        val retry = RX1PresenterRetryObserver(this, observer, retryAction)
        val subscription = single.subscribe(retry)
        addDetachSubscription(subscription)
    }

    protected fun addViewSubscription(subscription: Subscription) {
        if (viewSubscriptions == null) {
            viewSubscriptions = CompositeSubscription()
        }

        viewSubscriptions!!.add(subscription)
    }

    override fun addDetachSubscription(subscription: Subscription) {
        if (detachSubscriptions == null) {
            detachSubscriptions = CompositeSubscription()
        }

        detachSubscriptions!!.add(subscription)
    }

    /**
     * Only view subscriptions are cancelled; detach subscriptions keep running until detachView.
     */
    override fun clearSubscriptions() {
        viewSubscriptions?.unsubscribe()
        viewSubscriptions = null
    }

    /**
     * The view is cleared first, then both sets are cancelled and set to null, so later adds start
     * new sets.
     */
    override fun detachView() {
        clearAttachedView()
        detachSubscriptions?.unsubscribe()
        detachSubscriptions = null

        clearSubscriptions()
    }
}
