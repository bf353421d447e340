/*
 * RxJava 2 step that takes whether internal user agent data was updated, fetches an access token
 * from the use case's session service, converts it to a v2 stream and, when the token is usable,
 * caches user agent data with that same flag.
 */
package pch.apps.pchslots.mvp.model.use_cases.user_agent

import android.text.TextUtils
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import pch.apps.pchslots.utils.ktx.toV2
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import timber.log.Timber

class CacheUserAgentDataFlagFunction(private val useCase: CacheUserAgentDataUseCaseImpl) : Function<Boolean, SingleSource<out Boolean>> {

    @Throws(Exception::class)
    override fun apply(internalUserAgentUpdated: Boolean): SingleSource<out Boolean> {
        return useCase.sessionService.getAccessToken(true)
            .toV2()
            .flatMap { s ->
                if (TextUtils.isEmpty(s)) {
                    throw RxInvalidAccessToken()
                }

                Timber.tag("SPLASH_INIT_PROCESS").d("Init process phase 1: got a valid access token")

                useCase.userAgentService.cacheUserAgentData(internalUserAgentUpdated)}
    }
}
