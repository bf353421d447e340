/*
 * Extension functions that convert the reactive types between RxJava 2 and RxJava 1 through the
 * interop library, so code on either version can call the other.
 */
package pch.apps.pchslots.utils.ktx

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy

/** RxJava 2 -> RxJava 1. */
fun <T> io.reactivex.Single<T>.toRxSingle(): rx.Single<T> = RxJavaInterop.toV1Single(this)

fun io.reactivex.Completable.toRxCompletable(): rx.Completable = RxJavaInterop.toV1Completable(this)

/**
 * RxJava 2 Observables have no backpressure and RxJava 1 expects it; BUFFER queues every item
 * until the V1 subscriber requests it, so nothing is dropped.
 */
fun <T> io.reactivex.Observable<T>.toRxObservable(): rx.Observable<T> =
    RxJavaInterop.toV1Observable(this, BackpressureStrategy.BUFFER)

/** RxJava 1 -> RxJava 2. */
fun <T> rx.Observable<T>.toV2(): io.reactivex.Observable<T> = RxJavaInterop.toV2Observable(this)

fun <T> rx.Single<T>.toV2(): io.reactivex.Single<T> = RxJavaInterop.toV2Single(this)

fun rx.Completable.toV2(): io.reactivex.Completable = RxJavaInterop.toV2Completable(this)

/** An RxJava 2 Single made on subscription, as RxJava 1. */
fun <T> rxSingle(block: () -> io.reactivex.Single<T>): rx.Single<T> = io.reactivex.Single.defer { block() }.toRxSingle()
