/*
 * Gathers RxJava 1 helpers: two marker exceptions, a retryWhen function that resubscribes to a
 * source for as long as it reports it is not ready, and overloads that route a subscription
 * through the presenter's own handling when it has one. The retry counter is a local of call, so
 * each subscription counts from zero and one RetryWithDelay can be reused.
 */
package pch.apps.pchslots.utils

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.base.RX1Presenter
import rx.Observable
import rx.Observer
import rx.functions.Action1
import rx.functions.Func1
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * RxJava 1 helpers of the action controllers and presenters.
 */
object RxUtils {

    /** Thrown by a polled source that is not ready yet; RetryWithDelay polls it again. */
    class NotReadyException : RuntimeException("Not ready yet")

    /** RetryWithDelay gave up. */
    class TimeOutException(message: String) : RuntimeException(message)

    /**
     * For retryWhen: resubscribes after delayMillis each time the source fails with
     * NotReadyException, at most maxRetries times, then fails with TimeOutException. Other errors
     * pass through at once.
     */
    class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Long, private val tag: String) :
        Func1<Observable<out Throwable>, Observable<*>> {

        /**
         * Example: with maxRetries 3, each of the first three NotReadyExceptions waits delayMillis
         * before a resubscribe. The fourth raises retries to 4, over the limit, so the stream
         * fails with TimeOutException after four subscriptions in all.
         */
        override fun call(errors: Observable<out Throwable>): Observable<*> {
            var retries = 0
            return errors.flatMap { error ->
                when {
                    error !is NotReadyException -> Observable.error<Long>(error)
                    ++retries > maxRetries ->
                        Observable.error<Long>(TimeOutException("$tag: not ready after $maxRetries retries"))
                    else -> {
                        Timber.tag(tag).d("retry %d of %d in %d ms", retries, maxRetries, delayMillis)
                        // The timer's single emission is what triggers the resubscribe; its value
                        // is ignored.
                        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                    }
                }
            }
        }
    }

    /**
     * Subscribes through the presenter when it keeps RxJava 1 subscriptions (they end when its view
     * detaches, and network errors turn into the view's retry prompt); else subscribes directly.
     */
    @JvmStatic
    fun <T> smartSubscribeWithRetry(presenter: Presenter<*>, observable: Observable<T>, observer: Observer<T>) {
        if (presenter is RX1Presenter<*>) {
            presenter.subscribeObservableObserver(observable, observer)
        } else {
            observable.subscribe(observer)
        }
    }

    @JvmStatic
    fun <T> smartSubscribeWithRetry(presenter: Presenter<*>, observable: Observable<T>, onNext: Action1<T>,
                                    onError: Action1<Throwable>) {
        if (presenter is RX1Presenter<*>) {
            presenter.subscribeObservable(observable, onNext, onError)
        } else {
            observable.subscribe(onNext, onError)
        }
    }

    @JvmStatic
    fun <T> smartSubscribeWithRetry(presenter: Presenter<*>, observable: Observable<T>, onError: Action1<Throwable>) {
        // The empty onNext drops every value, so only errors reach the caller.
        smartSubscribeWithRetry(presenter, observable, Action1<T> { }, onError)
    }
}
