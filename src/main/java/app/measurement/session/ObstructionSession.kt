/*
 * Contract for one measurement ad session plus helpers around it: end fetches the current session,
 * calls c on it when present and reports it released, registerFriendlyObstruction registers a view
 * straight on the current session, and two argument checks reject null values or contradictory
 * owner settings.
 */
package app.measurement.session

import a.c.a.a.a.d.b
import a.c.a.a.a.d.g
import a.c.a.a.a.d.i
import android.view.View
import app.tracking2.Tracker

/**
 * One open measurement ad session and the views drawn over its ad.
 */
interface ObstructionSession {
    fun clearObstructions()
    fun createTracker(x: Float, y: Float): Tracker
    fun startSession(adView: View)
    fun registerObstruction(view: View, purpose: g, reason: String?)
    fun getAdSession(): b?
    fun onAdSessionReleased(session: b?)

    /** Finishes the ad session and lets it go. */
    fun end() {
        val session = getAdSession()
        session?.c()
        // Called even when getAdSession returned null, so implementations must accept null.
        onAdSessionReleased(session)
    }
}

internal fun ObstructionSession.registerFriendlyObstruction(view: View, purpose: g) {
    // Does nothing when no session exists; the reason is passed as null.
    getAdSession()?.a(view, purpose, null)
}

internal fun checkArgumentNotNull(value: Any?, message: String) {
    if (value == null) throw IllegalArgumentException(message)
}

/** The impression owner must be set; a video events owner needs a media events owner. */
internal fun validateOwners(impressionOwner: i, mediaEventsOwner: i?, videoEventsOwner: i?) {
    if (impressionOwner == i.NONE) throw IllegalArgumentException("Impression owner is none")
    // A video events owner that is null or NONE needs no media events owner.
    if (videoEventsOwner != null && videoEventsOwner != i.NONE && mediaEventsOwner == null) {
        throw IllegalArgumentException("Video events owner without media events owner")
    }
}
