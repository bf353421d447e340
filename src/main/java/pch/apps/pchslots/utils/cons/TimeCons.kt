/*
 * Holds the one time zone the game-day code uses, resolved by its zone id when the object is first
 * used; JvmField lets Java read it as a plain static field.
 */
package pch.apps.pchslots.utils.cons

import java.util.TimeZone

object TimeCons {
    /** The game day (app ids, midnight rollover) runs on the servers' Eastern time. */
    @JvmField
    val SERVER_TIME_ZONE: TimeZone = TimeZone.getTimeZone("America/New_York")
}
