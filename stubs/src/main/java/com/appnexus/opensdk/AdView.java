// Stand-in for the AppNexus (Xandr) Mobile SDK's AdView (com.appnexus.opensdk.AdView).
package com.appnexus.opensdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;

/** An ad view: placement, targeting keywords and the listener that hears the ad's outcome. */
public abstract class AdView extends FrameLayout {

    public enum GENDER { UNKNOWN, MALE, FEMALE }

    private String placementID;
    private final ArrayList<Pair<String, String>> customKeywords = new ArrayList<>();
    private String trafficSourceCode;
    private String age;
    private GENDER gender = GENDER.UNKNOWN;
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public String getPlacementID() {
        return placementID;
    }

    public void addCustomKeywords(String key, String value) {
        customKeywords.add(new Pair<>(key, value));
    }

    public ArrayList<Pair<String, String>> getCustomKeywords() {
        return customKeywords;
    }

    public void setTrafficSourceCode(String trafficSourceCode) {
        this.trafficSourceCode = trafficSourceCode;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(GENDER gender) {
        this.gender = gender;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Starts a request for the placement. No ad server answers here, so no ad arrives and the
     * listener is not called; the caller's own timeout decides. Returns whether a request started.
     */
    public boolean loadAd() {
        return placementID != null && !placementID.isEmpty();
    }

    /** Releases the ad: drops the listener and the rendered children. */
    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
