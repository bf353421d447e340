/*
 * Gson-mapped reward entry whose description, image URL, prize-drawing text, title and token count
 * are all strings, keyed by snake_case JSON names. Only the prize-drawing text has a setter, so it
 * can be replaced after parsing.
 */
package pch.apps.pchslots.persistence.dao.rewards.model;

import com.google.gson.annotations.SerializedName;

public class Reward {

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("prize_drawing_text")
    public String prizeDrawingText;

    @SerializedName("title")
    public String title;

    /**
     * Token count arrives as a string, not a number, so any arithmetic needs it parsed first.
     */
    @SerializedName("tokens")
    public String tokens;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrizeDrawingText() {
        return prizeDrawingText;
    }

    public String getTitle() {
        return title;
    }

    public String getTokens() {
        return tokens;
    }

    public void setPrizeDrawingText(String prizeDrawingText) {
        this.prizeDrawingText = prizeDrawingText;
    }
}
