/*
 * Keeps one shared bus of AdEvent without replay, so late subscribers miss events posted before
 * they subscribed.
 */
package pch.apps.pchslots.eventbus.ad

import pch.apps.pchslots.eventbus.EventBus

/** What happened to a shown ad (loaded, failed, rewarded, dismissed...). */
class AdHelperEventBus : EventBus<AdEvent>() {
    companion object {
        private val instance = AdHelperEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
