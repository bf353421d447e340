/*
 * Drop-down view contract for a VIP status panel, set up with a pop-up and the current and next
 * badge states, with timed accelerate and decelerate animations and an auto-dismiss that can be
 * armed or cancelled.
 */
package pch.apps.pchslots.mvp.view.drop_down;

import pch.apps.pchslots.mvp.model.vip.StatusAnimationType;

public interface VipStatusView extends DropDownView {
    void initView(VipStatusDropDownView.PopUp popUp, VipStatusDropDownView.BadgeState status, VipStatusDropDownView.BadgeState nextStatus);

    void startAccelerateAnimation(StatusAnimationType animationType, int duration, int delay);

    void startDecelerateAnimation(StatusAnimationType animationType, int duration, int delay);

    void enableAutoDismiss(long delay);

    void disableAutoDismiss();

    void autoDismiss();
}
