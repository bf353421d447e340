/*
 * Contract for presenters of views that open and close: show, hide, and a view-ready signal.
 */
package pch.apps.pchslots.mvp.presenter.drop_down;

import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.mvp.view.drop_down.DropDownView;

public interface DropDownPresenter<T extends DropDownView> extends Presenter<T> {

    void hide();
    void onViewReady();
    void show();
}
