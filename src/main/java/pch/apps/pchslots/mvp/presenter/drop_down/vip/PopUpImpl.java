/*
 * Holds a pop-up's message and info URL. enableAlert always answers false and getMoreInfo always
 * gives an empty string, so only the two stored values vary.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.vip;

import pch.apps.pchslots.mvp.view.drop_down.VipStatusDropDownView;

/** The VIP pop-up of a status message and the VIP rules page (the benefits button opens it). */
public class PopUpImpl implements VipStatusDropDownView.PopUp {

    private final String message;
    private final String infoUrl;

    /**
     * Both values are stored as given, null included, with no check.
     */
    public PopUpImpl(String message, String infoUrl) {
        this.message = message;
        this.infoUrl = infoUrl;
    }

    @Override
    public boolean enableAlert() {
        return false;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getMoreInfo() {
        return "";
    }

    @Override
    public String getInfoUrl() {
        return infoUrl;
    }
}
