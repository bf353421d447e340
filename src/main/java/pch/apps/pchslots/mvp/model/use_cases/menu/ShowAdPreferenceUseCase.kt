/*
 * Declares one RxJava 1 Single returning the page address as a string.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import rx.Single

/** The ad-preference (TRUSTe) page with the device's advertising id; logTap logs the tap first. */
interface ShowAdPreferenceUseCase {
    fun getAdPreferenceUrl(logTap: Boolean): Single<String>
}
