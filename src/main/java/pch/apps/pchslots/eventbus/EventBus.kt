/*
 * Wraps an RxJava 1 subject: posting logs the sender and pushes the event, and subscribing returns
 * a read-only view of the subject.
 */
package pch.apps.pchslots.eventbus

import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import timber.log.Timber

/**
 * An app-wide bus of [T] events: whoever posts names itself (for the log); every subscriber
 * receives the events posted after it subscribed, and on a bus that replays its last event, that one
 * too.
 */
open class EventBus<T>(replayLast: Boolean = false) {

    /**
     * SerializedSubject lets post be called from several threads at once without breaking the
     * subject's one-at-a-time delivery.
     */
    private val subject = SerializedSubject(if (replayLast) BehaviorSubject.create<T>() else PublishSubject.create<T>())

    fun post(event: T, tag: String) {
        Timber.tag(javaClass.simpleName).d("%s posts %s", tag, event)
        subject.onNext(event)
    }

    fun subscribeToEvent(): Observable<T> = subject.asObservable()
}
