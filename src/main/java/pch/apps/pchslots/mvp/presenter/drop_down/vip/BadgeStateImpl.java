/*
 * Adapts a VIP service badge state to the drop-down's badge state, copying the badge and its
 * progress into final fields so later changes to the service object are not seen.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.vip;

import pch.apps.pchslots.mvp.model.services.vip.VipService;
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus;
import pch.apps.pchslots.mvp.view.drop_down.VipStatusDropDownView;

/** A badge state of the VIP service as the drop-down shows it. */
public class BadgeStateImpl implements VipStatusDropDownView.BadgeState {

    private final VipBadgeStatus state;
    private final int progress;

    /**
     * A null badgeState throws NullPointerException here.
     */
    public BadgeStateImpl(VipService.BadgeState badgeState) {
        this.state = badgeState.getState();
        this.progress = badgeState.getProgress();
    }

    @Override
    public VipBadgeStatus getState() {
        return state;
    }

    @Override
    public int getProgress() {
        return progress;
    }
}
