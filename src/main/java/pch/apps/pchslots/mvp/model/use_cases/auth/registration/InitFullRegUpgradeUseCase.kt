/*
 * Declares one RxJava 1 call that emits the InitFullRegUpgradeData used to prefill the
 * full-registration form.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.InitFullRegUpgradeData
import rx.Observable

/** What the full-registration form starts with: the user's name and email, links, titles and states. */
interface InitFullRegUpgradeUseCase {
    fun getInitData(): Observable<InitFullRegUpgradeData>
}
