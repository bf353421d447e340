/*
 * Drop-down presenter contract for VipStatusView that adds filling the view with VIP status and
 * starting its animation.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.vip;

import pch.apps.pchslots.mvp.presenter.drop_down.DropDownPresenter;
import pch.apps.pchslots.mvp.view.drop_down.VipStatusView;

public interface VipStatusPresenter extends DropDownPresenter<VipStatusView> {
    void showVipStatus(boolean hasAutoDismissAnimation, boolean markAlertShown);
    void animateVipStatus();
}
