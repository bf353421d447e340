/*
 * Logs a registration event with optional extra text, and maps the registration flow's source
 * screen to and from an Int.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth

import io.reactivex.Completable

interface RegistrationEventsUseCase {
    fun logRegistrationEvent(registrationEvent: String, extra: String?): Completable

    /** The screen that opened the registration flow; [value] travels in the activity's extras. */
    enum class EventSource(val value: Int) {
        UNRECOGNIZED_SCREEN(0),
        DROP_DOWN(1),
        HAMBURGER_MENU(2),
        ACTION(3);

        companion object {
            /**
             * Returns the first constant whose value matches, or null for an unknown number: 2
             * gives HAMBURGER_MENU, and 9 gives null.
             */
            fun fromValue(value: Int): EventSource? = values().firstOrNull { it.value == value }
        }
    }
}
