package pch.apps.pchslots.services.timer

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.PCHSlots
import pch.apps.pchslots.dagger.components.DaggerServiceInjectorComponent
import pch.apps.pchslots.dagger.components.ServiceInjectorComponent
import pch.apps.pchslots.dagger.modules.ServiceUseCaseModule
import pch.apps.pchslots.mvp.model.use_cases.timer.GetTimerNotificationsUseCase
import pch.apps.pchslots.services.timer.EventsTimerManager.TimeEvent
import pch.apps.pchslots.services.timer.EventsTimerManager.TimeEventObserver
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.internal.operators.OnSubscribeTimerPeriodically
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Events timer service
 */
class TimerService : Service(), EventsTimerManager {

    /**
     * Binder used to expose service to clients
     */
    private val binder = LocalBinder()

    @Inject
    lateinit var trueTime: MyTrueTime

    /**
     * Each observer is held at most once, because subscribe checks contains and unsubscribe checks
     * before removing.
     */
    internal var observers: MutableList<TimeEventObserver> = ArrayList()

    private var receivers = HashMap<TimeEvent, AlarmsBroadcastReceiver>()

    private var alarmSchedulers = HashMap<TimeEvent, AlarmScheduler>()

    /**
     * Active subscription of the periodic alarm scheduling
     */
    private var subscriptions: CompositeSubscription? = null

    /**
     * Key of this service's injector component in the PCHSlots component cache. It starts null, so
     * a fresh service instance takes the branch that creates a new component.
     */
    private var componentKey: String? = null

    /**
     * Inject dependencies
     */
    @Inject
    lateinit var timerNotificationsUseCase: GetTimerNotificationsUseCase

    override fun subscribe(observer: TimeEventObserver) {
        if (observers.contains(observer)) {
            Timber.w("Trying to subscribe observer: %s, already subscribed to: %s", observer.getObserverName(), observer.getTimeEvent().toString())
        } else {
            logDebug(this, "Observer: %s subscribed to: %s", observer.getObserverName(), observer.getTimeEvent().toString())
            observers.add(observer)
        }
    }

    override fun unsubscribe(observer: TimeEventObserver) {
        if (!observers.contains(observer)) {
            Timber.w("Trying to unsubscribe observer: %s, which is NOT subscribed to: %s", observer.getObserverName(), observer.getTimeEvent().toString())
        } else {
            logDebug(this, "Observer: %s unsubscribed to: %s", observer.getObserverName(), observer.getTimeEvent().toString())
            observers.remove(observer)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        val slots = PCHSlots.getPchSlots(this)
        val componentKey = componentKey
        val component: ServiceInjectorComponent
        if (componentKey.isNullOrEmpty()) {
            this.componentKey = UUID.randomUUID().toString()

            component = createComponent(slots)
            slots.putComponent(this.componentKey!!, component)
        } else {
            val cachedComponent = slots.getComponent(componentKey) as ServiceInjectorComponent?
            if (cachedComponent == null) {
                Timber.tag("dagger_cache").w("Component was not properly stored in cache or process was killed")
                Timber.tag("dagger_cache").w("recreating component...")

                this.componentKey = UUID.randomUUID().toString()
                component = createComponent(slots)
                slots.putComponent(componentKey, component)
            } else {
                component = cachedComponent
            }
        }

        // Injection must come before the loop and the subscription below, since both use trueTime
        // and timerNotificationsUseCase.
        component.injectTimerService(this)

        subscriptions = CompositeSubscription()

        // Setup alarm receiver for each type of event
        for (eventType in TimeEvent.values()) {
            val action = eventType.toString()
            // An alarm for one event notifies only the observers registered for that same event.
            // They receive null rather than a payload.
            val alarmsBroadcastReceiver = AlarmsBroadcastReceiver(action, object : AlarmsBroadcastReceiver.AlarmsHandler {
                override fun onAlarm() {
                    for (observer in observers) {
                        if (observer.getTimeEvent() == eventType) {
                            observer.onTimeEvent(null)
                        }
                    }
                }
            })

            alarmsBroadcastReceiver.context = this
            // The filter action is derived from the event name through
            // AlarmScheduler.buildAction, so each receiver hears only its own scheduler's
            // broadcasts.
            // From Android 13 a receiver says whether other apps may reach it; the alarms are the app's own.
            val filter = IntentFilter(AlarmScheduler.buildAction(alarmsBroadcastReceiver.action))
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(alarmsBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
            else registerReceiver(alarmsBroadcastReceiver, filter)
            receivers.put(eventType, alarmsBroadcastReceiver)

            val alarmScheduler = AlarmScheduler(action, trueTime)
            alarmSchedulers[eventType] = alarmScheduler
        }

        // Periodically schedule the alarms
        Timber.d("Scheduling alarms process started and will be periodically executed, after 1 minute")
        // Starts with no delay and repeats every minute. Each tick runs the use case and schedules
        // one alarm per returned event and time point. An error of one tick is only printed, and
        // later ticks still run.
        subscriptions!!
                .add(Observable.unsafeCreate(OnSubscribeTimerPeriodically(0, 1, TimeUnit.MINUTES, Schedulers.computation()))
                        .flatMap {
                            timerNotificationsUseCase.getNotificationsRemainingTime().map { toAlarms(it) }
                                    .doOnError { error -> error.printStackTrace() }
                                    .onErrorResumeNext(Observable.empty<List<Pair<TimeEvent, Long>>>())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ alarms -> alarms.forEach { (event, timePoint) -> scheduleAlarm(event, timePoint) } },
                                { error -> error.printStackTrace() }))
    }

    override fun onDestroy() {
        Timber.d("DESTROY")

        // Unsubscribing first stops further scheduling before the existing alarms are cancelled
        // below.
        if (subscriptions != null) {
            subscriptions!!.unsubscribe()
            subscriptions = null
        }

        // Do not forget to unregister receivers to avoid leaks
        for (receiver in receivers.values) {
            // Receivers without a context are skipped.
            if (receiver.context != null) {
                receiver.context!!.unregisterReceiver(receiver)
            }
        }

        for (scheduler in alarmSchedulers.values) {
            scheduler.cancelAlarm(this)
        }

        super.onDestroy()
    }

    /**
     * Schedule the alarm of the given event at the given time point
     */
    override fun scheduleAlarm(event: TimeEvent, timePoint: Long) {
        // An event with no scheduler is ignored.
        val alarmScheduler = alarmSchedulers[event]
        alarmScheduler?.scheduleAlarm(this, timePoint)
    }

    /**
     * The alarms of the notifications: app data expiry (left out while the app id cannot be read)
     * and midnight.
     */
    private fun toAlarms(notifications: GetTimerNotificationsUseCase.Notifications): List<Pair<TimeEvent, Long>> =
            listOf(TimeEvent.APP_LOAD_MANAGER_EXPIRED to notifications.appIdExpirationRemainingTime,
                    TimeEvent.MIDNIGHT to notifications.midnightRemainingTime).filter { it.second >= 0 }

    /**
     * Build the service injector component and return it
     */
    fun createComponent(slots: PCHSlots): ServiceInjectorComponent {
        return DaggerServiceInjectorComponent(ServiceUseCaseModule(), slots.applicationComponent)
    }

    /**
     * Binder returned to bound clients
     */
    inner class LocalBinder : Binder() {
        val eventsTimerManager: EventsTimerManager
            get() = this@TimerService
    }

    companion object {

        /**
         * Log out for debug purposes
         */
        private fun logDebug(timerService: TimerService, message: String, vararg args: Any?) {
            // Logs at debug level; the service argument is not used in the message.
            Timber.d(message, *args)
        }
    }
}
