/*
 * Preloads ads once per app refresh event: the event's consumed flag is checked and then set, so a
 * repeated delivery of the same event object triggers no second preload.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import pch.apps.pchslots.eventbus.AppRefreshEventBus
import timber.log.Timber

class AppRefreshEventConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<AppRefreshEventBus.AppRefreshEvent> {
    override fun accept(event: AppRefreshEventBus.AppRefreshEvent) {
        if (!event.consumed) {
            Timber.d(
                "AppLovinMAX - Preload from subscribeToAppRefreshEvents: %s",
                event.refreshType.name
            )
            presenter.preloadAds()
            event.consumed = true
        }
    }
}
