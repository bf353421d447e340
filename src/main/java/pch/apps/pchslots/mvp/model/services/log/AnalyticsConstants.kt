/*
 * Groups analytics constants; the one group so far holds the header icons named by the tap event.
 */
package pch.apps.pchslots.mvp.model.services.log

object AnalyticsConstants {
    object Navigation {
        /** Icons of the top header; [iconName] is the name the tap event reports. */
        enum class NavIcon(val iconName: String) {
            TOKENS("Tokens"),
            REWARDS("Rewards"),
            LEVEL("Level"),
            VIP("VIP")
        }
    }
}
