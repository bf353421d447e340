// Stand-in for the AppNexus (Xandr) Mobile SDK's ResultCode (com.appnexus.opensdk.ResultCode).
package com.appnexus.opensdk;

/** Why an ad request failed. */
public final class ResultCode {
    private final String message;

    public ResultCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
