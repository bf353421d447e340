package pch.apps.pchslots.mvp.view.drop_down

import pch.apps.pchslots.mvp.view.View

/**
 * Drop-down for the user's level; forceClose is a separate call from closeModal.
 */
interface UserLevelDropDownView : View {

    fun openLearnMoreDialog(token: String)

    fun closeModal()

    fun forceClose()

    fun setContent(content: Content)

    interface Content {

        fun getName(): String

        fun getLevelLabel(): String

        fun getLevelImageUrl(): String

        fun getDescription(): String

        fun isMaxLevel(): Boolean

        fun getMinTokens(): Long

        // Null max tokens goes with a level that has no upper bound, as isMaxLevel reports.
        fun getMaxTokens(): Long?
    }
}
