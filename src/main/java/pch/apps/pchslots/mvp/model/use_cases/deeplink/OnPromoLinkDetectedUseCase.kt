/*
 * Defines a contract that turns a deep link Uri into one asynchronous result through an RxJava
 * Single, which either emits once or signals an error.
 */
package pch.apps.pchslots.mvp.model.use_cases.deeplink

import android.net.Uri
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission

interface OnPromoLinkDetectedUseCase {
    fun execute(deeplink: Uri): Single<PromoDeepLinkResult>

    /**
     * Failure can also arrive inside the emitted value, through isSuccessful and throwable; holder
     * and throwable are both nullable.
     */
    data class PromoDeepLinkResult(
        val isSuccessful: Boolean,
        val isChangeAccountRequired: Boolean,
        val isAutoLoginRequired: Boolean,
        val holder: PromoDeepLinkDetectedHolder?,
        val throwable: Throwable?
    )

    data class PromoDeepLinkDetectedHolder(
        val deepLink: String,
        val promoKey: String,
        val gmt: String?,
        val baseUrl: String,
        val token: String?,
        val userType: UserTypePermission
    )
}
