/*
 * Tokens status drop-down contract: it shows all-time tokens in a level colour, opens a
 * redeem-tokens dialog for a token string, and closes.
 */
package pch.apps.pchslots.mvp.view.drop_down

import pch.apps.pchslots.mvp.view.View

interface TokensStatusDropDownView : View {

    fun openRedeemTokensDialog(token: String)

    fun closeModal()

    fun setContent(content: Content)

    interface Content {

        val allTimeTokens: Long

        val levelColor: String
    }
}
