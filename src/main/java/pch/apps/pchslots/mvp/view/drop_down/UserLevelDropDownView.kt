/*
 * User level drop-down contract whose Content carries the level name, label, image, description
 * and token range; it can open a learn-more dialog, close, or force-close.
 */
package pch.apps.pchslots.mvp.view.drop_down

import pch.apps.pchslots.mvp.view.View

interface UserLevelDropDownView : View {

    fun openLearnMoreDialog(token: String)

    fun closeModal()

    fun forceClose()

    fun setContent(content: Content)

    interface Content {

        val name: String

        val levelLabel: String

        val levelImageUrl: String

        val description: String

        val isMaxLevel: Boolean

        val minTokens: Long

        // Nullable, so the token range may have no upper bound.
        val maxTokens: Long?
    }
}
