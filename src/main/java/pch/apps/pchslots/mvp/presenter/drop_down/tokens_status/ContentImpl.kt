/*
 * Reads the all-time token count and the level colour once, when the object is built, so the view
 * gets fixed values.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.tokens_status

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.view.drop_down.TokensStatusDropDownView

/** The tokens drop-down's content: the all-time tokens, drawn in the colour of the user's level. */
internal class ContentImpl(userDetails: UserDetails) : TokensStatusDropDownView.Content {
    override val allTimeTokens: Long = userDetails.tokenBalance.allTime
    override val levelColor: String = userDetails.userLevel.colorHex
}
