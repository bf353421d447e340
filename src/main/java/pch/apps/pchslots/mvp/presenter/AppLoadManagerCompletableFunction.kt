/*
 * Maps an access token to the app load manager request with the stored reload flag, discarding
 * emitted items so only completion or error remains.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.CompletableSource
import io.reactivex.functions.Function

class AppLoadManagerCompletableFunction(
    private val presenter: MainPresenterImpl,
    private val forceReload: Boolean
) : Function<String, CompletableSource> {
    override fun apply(accessToken: String): CompletableSource {
        return presenter.requestAppLoadManager(accessToken, forceReload).ignoreElements()
    }
}
