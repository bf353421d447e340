/*
 * Groups the two nested contracts the drop-down reads, and the outer interface declares no methods
 * of its own.
 */
package pch.apps.pchslots.mvp.view.drop_down;

import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus;

/**
 * What the VIP status drop-down shows: its pop-up texts and the badge states it moves between.
 */
public interface VipStatusDropDownView {

    /** The pop-up's message, whether it is an alert, the extra text and the benefits page. */
    interface PopUp {
        boolean enableAlert();

        String getMessage();

        String getMoreInfo();

        String getInfoUrl();
    }

    /** A badge and the progress (0-100) shown towards it. */
    interface BadgeState {
        VipBadgeStatus getState();

        /**
         * The interface does not enforce the range, so an implementation passes its int on as
         * given.
         */
        int getProgress();
    }
}
