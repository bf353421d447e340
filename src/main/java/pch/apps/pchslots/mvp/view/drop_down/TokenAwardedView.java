/*
 * View contract for a token-award panel: it is filled with an amount and a coin-rain sprite, then
 * opened or dismissed, and shows or hides a progress bar.
 */
package pch.apps.pchslots.mvp.view.drop_down;

import pch.apps.pchslots.mvp.view.View;
import pch.apps.pchslots.ui.animation.CoinRainSprite;

public interface TokenAwardedView extends View {
    void setContent(String amount, CoinRainSprite coinRain);
    void open();
    void dismissFragment();
    void enableProgressBar(boolean enabled);
}
