/*
 * Adapts a no-argument lambda to the observer contract: the event and name are fixed at
 * construction, and onTimeEvent drops its data before calling the lambda.
 */
package pch.apps.pchslots.services.timer

/**
 * An observer that runs [onEvent] when its event fires.
 */
class TimeEventObserverImpl(private val timeEvent: EventsTimerManager.TimeEvent,
                            private val observerName: String,
                            private val onEvent: () -> Unit) : EventsTimerManager.TimeEventObserver {

    override fun getObserverName(): String = observerName

    override fun getTimeEvent(): EventsTimerManager.TimeEvent = timeEvent

    override fun onTimeEvent(data: Any?) {
        onEvent()
    }
}
