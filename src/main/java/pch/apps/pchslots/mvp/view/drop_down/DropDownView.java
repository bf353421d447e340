/*
 * View contract for drop-down panels that animate their opening and closing.
 */
package pch.apps.pchslots.mvp.view.drop_down;

import pch.apps.pchslots.mvp.view.View;

public interface DropDownView extends View {
    void startOpenAnimation();
    void startCloseAnimation();
}
