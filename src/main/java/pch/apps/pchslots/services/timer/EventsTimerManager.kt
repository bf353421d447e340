/*
 * Declares the contract between a timer service and its observers. Each observer names itself and
 * picks one of three TimeEvent values, so one observer hears just that event. Alarms are set per
 * event through scheduleAlarm.
 */
package pch.apps.pchslots.services.timer

/**
 * The in-app timers: observers subscribe to one event each and are told when its alarm
 * fires.
 */
interface EventsTimerManager {

    enum class TimeEvent {
        /** The game day ended. */
        MIDNIGHT,

        /** The app data (app load) of the hour is stale. */
        APP_LOAD_MANAGER_EXPIRED,

        /** The screens should redraw their timers. */
        UI_REFRESH
    }

    interface TimeEventObserver {
        fun getObserverName(): String
        fun getTimeEvent(): TimeEvent

        /** [data] is null for alarms. */
        fun onTimeEvent(data: Any?)
    }

    fun subscribe(observer: TimeEventObserver)
    fun unsubscribe(observer: TimeEventObserver)

    /** Fires [event] in [timePoint] ms, unless it is already due sooner. */
    fun scheduleAlarm(event: TimeEvent, timePoint: Long)
}
