/*
 * A Func1 that ignores the AppLoadManager it receives and returns the result given at
 * construction. This lets an app data reload be chained in before the registration result is
 * passed on.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import rx.functions.Func1

/** Hands on the registration result once the app data is reloaded for the new user. */
class MiniRegPlusResultWrapper(private val result: MiniRegPlusResult) : Func1<AppLoadManager, MiniRegPlusResult> {
    override fun call(appLoadManager: AppLoadManager): MiniRegPlusResult = result
}
