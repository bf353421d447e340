/*
 * Read-only contract for a token, its lifespan and the time it was obtained.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model.access_token;

/**
 * A mid-tier access token: the token, its lifespan in seconds and when it was obtained (ms).
 */
public interface AccessToken {
    String getToken();

    int getLifeSpan();

    long getTimeStamp();
}
