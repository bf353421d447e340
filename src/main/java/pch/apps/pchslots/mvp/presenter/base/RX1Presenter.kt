/*
 * Extends the presenter contract with RxJava 1 subscription helpers. Subscriptions added here are
 * tied to view detachment, and the subscribe methods take either an Observer or separate next and
 * error callbacks.
 */
package pch.apps.pchslots.mvp.presenter.base

import pch.apps.pchslots.mvp.view.View

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.functions.Action1

interface RX1Presenter<T : View> : Presenter<T> {
    fun addDetachSubscription(subscription: Subscription)

    fun <R> subscribeWithErrorHandler(observable: Observable<R>, onError: Action1<Throwable>)

    fun <R> subscribeObservableObserver(observable: Observable<R>, observer: Observer<R>)

    fun <R> subscribeObservable(
        observable: Observable<R>,
        onNext: Action1<R>,
        onError: Action1<Throwable>
    )
}
