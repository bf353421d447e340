package pch.apps.pchslots.utils

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.disposables.Disposable

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.base.RX1Presenter
import pch.apps.pchslots.mvp.presenter.base.RX2Presenter

import rx.Observable
import rx.Observer
import rx.functions.Action1
import rx.functions.Func1

import timber.log.Timber

import java.util.concurrent.TimeUnit

object RxUtils {

    /** Thrown by a poll that is to be tried again by [RetryWithDelay]. */
    class NotReadyException : RuntimeException()

    /** [RetryWithDelay] gave up after its retries. */
    class TimeOutException(message: String) : RuntimeException(message)

    /**
     * For retryWhen: resubscribes [maxRetries] times, [delayMillis] apart, then fails with
     * [TimeOutException].
     */
    class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Long, private val tag: String)
        : Func1<Observable<out Throwable>, Observable<*>> {
        private var retryCount = 0

        override fun call(attempts: Observable<out Throwable>): Observable<*> = attempts.flatMap { throwable ->
            if (++retryCount <= maxRetries) {
                Timber.tag(tag).d("retry %d of %d in %d ms", retryCount, maxRetries, delayMillis)
                Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Long>(TimeOutException("$tag gave up after $maxRetries retries: $throwable"))
            }
        }
    }

    /**
     * Subscribes through the presenter, so the subscription ends with the view and network errors
     * offer a retry; a presenter of neither kind subscribes plainly.
     */
    @JvmStatic
    fun <T> smartSubscribeWithRetry(presenter: Presenter<*>, observable: Observable<T>, observer: Observer<T>) {
        when (presenter) {
            is RX1Presenter<*> -> presenter.subscribeObservableObserver(observable, observer)
            is RX2Presenter<*> -> presenter.subscribeObservableObserver(RxJavaInterop.toV2Observable(observable),
                    object : io.reactivex.Observer<T> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: T) = observer.onNext(t)
                        override fun onError(e: Throwable) = observer.onError(e)
                        override fun onComplete() = observer.onCompleted()
                    })
            else -> observable.subscribe(observer)
        }
    }

    @JvmStatic
    fun <T> smartSubscribeWithRetry(presenter: Presenter<*>, observable: Observable<T>, onNext: Action1<T>, onError: Action1<Throwable>) {
        smartSubscribeWithRetry(presenter, observable, object : Observer<T> {
            override fun onNext(t: T) = onNext.call(t)
            override fun onError(e: Throwable) = onError.call(e)
            override fun onCompleted() {}
        })
    }
}
