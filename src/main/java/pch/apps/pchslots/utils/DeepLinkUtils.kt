/*
 * Holds only the enum of deep-link kinds, with NONE as the no-kind value.
 */
package pch.apps.pchslots.utils

/**
 * The kinds of deep link the main screen tells apart by the link's scheme and host.
 */
object DeepLinkUtils {
    enum class Type {
        UNI_WEB_VIEW,
        PROMO,
        PCH_APP,
        APP_SUPPORT,
        NONE
    }
}
