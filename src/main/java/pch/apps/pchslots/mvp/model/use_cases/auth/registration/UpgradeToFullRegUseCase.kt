/*
 * Declares upgrade, which takes optional form data and the password and emits an
 * UpgradeAccountResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.UpgradeAccountResult
import rx.Observable

/** Upgrades the signed user to full registration with the form's data, confirmed by the password. */
interface UpgradeToFullRegUseCase {
    fun upgrade(formData: FullRegFormData?, password: String): Observable<UpgradeAccountResult>
}
