/*
 * View contract for a rewards drop-down that renders a Content snapshot of token balance, texts,
 * image and level colour, and can open a redeem-tokens dialog or close.
 */
package pch.apps.pchslots.mvp.view.drop_down

import pch.apps.pchslots.mvp.view.View

interface RewardsDropDownView : View {

    fun openRedeemTokensDialog(token: String)

    fun closeModal()

    fun setContent(content: Content)

    interface Content {

        val tokenBalance: Long

        val title: String

        val subtitle: String

        val description: String

        val imageUrl: String

        val levelColor: String

        // The only nullable field here, so a view must handle a missing prize drawing text.
        val prizeDrawingText: String?
    }
}
