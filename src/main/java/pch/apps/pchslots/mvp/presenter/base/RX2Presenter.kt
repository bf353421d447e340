/*
 * RxJava 2 version of the presenter contract. Disposables registered through addDetachDisposable
 * are tied to view detachment. Observables can be subscribed with an Observer, with next and error
 * consumers, or with only an error handler.
 */
package pch.apps.pchslots.mvp.presenter.base

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import pch.apps.pchslots.mvp.view.View

interface RX2Presenter<T : View> : Presenter<T> {
    fun addDetachDisposable(subscription: Disposable)

    fun <R> subscribeObservableConsumers(
        observable: Observable<R>,
        onNext: Consumer<R>,
        onError: Consumer<Throwable>
    )

    fun <R> subscribeObservableObserver(observable: Observable<R>, observer: Observer<R>)

    fun <R> subscribeObservableWithErrorHandler(
            observable: Observable<R>,
            onError: Consumer<Throwable>
    )

}
