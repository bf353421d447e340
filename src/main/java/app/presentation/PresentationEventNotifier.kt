/*
 * Notifications for a sharing screen opening and closing and for the ad closing.
 */
package app.presentation

/**
 * Tells an ad's page what happens around it.
 */
interface PresentationEventNotifier {
    fun notifySharingPresented()
    fun notifySharingClosed()
    fun notifyAdClosed()
}
