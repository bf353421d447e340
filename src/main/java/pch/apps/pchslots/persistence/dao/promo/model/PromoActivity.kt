/*
 * Describes one launch activity from a promo reply, mapping its raw type string to the Type enum
 * and exposing the content id and location from its nested params.
 */
package pch.apps.pchslots.persistence.dao.promo.model

import com.google.gson.annotations.SerializedName

data class PromoActivity(

    @SerializedName(value = "type")
    private val typeStr: String? = null,

    @SerializedName(value = "params")
    private val params: PromoParams? = null

) {

    object TypeCons {
        const val TYPE_FEATURE = "feature"
        const val TYPE_LAUNCH_GAME = "launchGame"
        const val TYPE_DEEP_LINK = "deeplink"
    }

    object Location {
        const val MANDATE_PASSWORD = "mandate_password"
        const val VERIFY_EMAIL = "verify_email"
    }

    enum class Type {
        DEEP_LINK, FEATURE, LAUNCH_GAME, UNKNOWN
    }

    val contentPath: String?
        get() = params?.contentId

    val deepLinkLocation: String?
        get() = params?.location

    val type: Type
        get() {
            // Exact, case-sensitive match on the raw string; null, a different case such as
            // "Feature", or any other value falls to UNKNOWN.
            return when (typeStr) {
                TypeCons.TYPE_FEATURE -> Type.FEATURE
                TypeCons.TYPE_LAUNCH_GAME -> Type.LAUNCH_GAME
                TypeCons.TYPE_DEEP_LINK -> Type.DEEP_LINK
                else -> Type.UNKNOWN
            }
        }
}
