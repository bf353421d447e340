/*
 * Tracks open and ready state for a drop-down view so each open or close animation starts only on
 * a real state change. A show call that arrives before onViewReady is remembered in openRequested
 * and replayed once the view reports ready.
 */
package pch.apps.pchslots.mvp.presenter.drop_down;

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl;
import pch.apps.pchslots.mvp.view.drop_down.DropDownView;

public class DropDownPresenterImpl<T extends DropDownView> extends RX1PresenterImpl<T> implements DropDownPresenter<T> {

    public boolean viewReady = false;
    public boolean open = false;
    public boolean openRequested = false;

    public DropDownPresenterImpl(ActionPathHelper actionPathHelper) {
        super(actionPathHelper);
    }

    @Override
    public void hide() {
        // hide acts only from the open state and leaves openRequested untouched, so a show queued
        // before readiness still opens on onViewReady.
        if (open) {
            open = false;
            view.startCloseAnimation();
        }
    }

    @Override
    public void onViewReady() {
        viewReady = true;
        if (openRequested) {
            show();
        }
    }

    @Override
    public void show() {
        if (!open) {
            if (viewReady) {
                openRequested = false;
                open = true;
                view.startOpenAnimation();
            } else {
                openRequested = true;
            }
        }
    }
}
