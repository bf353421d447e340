/*
 * Marker view contract that adds nothing beyond View.
 */
package pch.apps.pchslots.mvp.view.drop_down;

import pch.apps.pchslots.mvp.view.View;

public interface WelcomeTokensDropDownView extends View {
}
