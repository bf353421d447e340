/*
 * View contract for a full-screen sweep screen set up with title and subtitle text.
 */
package pch.apps.pchslots.mvp.view.sweeps;

import pch.apps.pchslots.mvp.view.View;

public interface FullScreenSweepView extends View {

    void initViews(String title, String subtitle);
}
