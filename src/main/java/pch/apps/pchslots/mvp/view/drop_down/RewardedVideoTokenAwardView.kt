/*
 * Token award view contract: it is opened, given a coin-rain sprite as content, and dismissed.
 */
package pch.apps.pchslots.mvp.view.drop_down

import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.ui.animation.CoinRainSprite

interface RewardedVideoTokenAwardView : View {

    fun open()

    fun setContent(content: CoinRainSprite)

    fun dismissFragment()
}
