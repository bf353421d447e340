/*
 * Gson-mapped rewards settings: an on/off flag, a prize-drawing text and three URL attribute
 * blocks for level-up spin, redeem and learn-more. Each field is read from the JSON key in its
 * SerializedName annotation and is exposed both publicly and through a plain getter.
 */
package pch.apps.pchslots.persistence.dao.app_data.model;

import com.google.gson.annotations.SerializedName;

public class PCHRewardsConfiguration {

    /**
     * Stays false when the key is absent, since the implicit no-arg constructor leaves the
     * primitive at its default.
     */
    @SerializedName("PCHRewardsEnabled")
    public boolean enabled;

    @SerializedName("PCHRewardsLevelUpSpinCP")
    public PCHRewardsUrlAttributes levelUpSpinCP;

    @SerializedName("PrizeDrawingText")
    public String prizeDrawingText;

    @SerializedName("PCHRewardsRedeemCP")
    public PCHRewardsUrlAttributes redeemCP;

    @SerializedName("PCHRewardsUserLevelLearnMoreCP")
    public PCHRewardsUrlAttributes userLevelLearnMoreCP;

    public PCHRewardsUrlAttributes getLevelUpSpinCP() {
        return levelUpSpinCP;
    }

    public String getPrizeDrawingText() {
        return prizeDrawingText;
    }

    public PCHRewardsUrlAttributes getRedeemCP() {
        return redeemCP;
    }

    public PCHRewardsUrlAttributes getUserLevelLearnMoreCP() {
        return userLevelLearnMoreCP;
    }

    public boolean isEnabled() {
        return enabled;
    }


}
