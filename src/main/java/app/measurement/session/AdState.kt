/*
 * Lets the on-screen ad end its measurement session and register views drawn over it.
 */
package app.measurement.session

import a.c.a.a.a.d.g
import android.view.View

/**
 * The open measurement state of the ad on screen.
 */
interface AdState {
    fun endSession()
    fun registerObstruction(friendlyObstruction: View, purpose: g, reason: String?)
}
