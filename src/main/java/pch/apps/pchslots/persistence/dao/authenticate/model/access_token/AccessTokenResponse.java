/*
 * Gson model of the token answer, read through AccessToken. Only the token and its lifespan come
 * from the JSON.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model.access_token;

import com.google.gson.annotations.SerializedName;

/**
 * authserver/getaccesstoken answer; the time stamp is set by the client when it arrives.
 */
public class AccessTokenResponse implements AccessToken {

    @SerializedName("access_token")
    private String token;

    @SerializedName("expires_in")
    private int lifeSpan;

    /**
     * Transient, so Gson neither reads nor writes it. It stays 0 until setTimeStamp is called.
     */
    private transient long timeStamp;

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public int getLifeSpan() {
        return lifeSpan;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
