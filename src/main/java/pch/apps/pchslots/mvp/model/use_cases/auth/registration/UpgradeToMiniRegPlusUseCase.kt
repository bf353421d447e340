/*
 * Declares upgrade, which takes first name, last name and password and emits an
 * UpgradeAccountResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.UpgradeAccountResult
import rx.Observable

/** Adds first and last name to the signed user's account, confirmed by the password. */
interface UpgradeToMiniRegPlusUseCase {
    fun upgrade(firstName: String, lastName: String, password: String): Observable<UpgradeAccountResult>
}
