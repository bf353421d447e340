// Stand-in for the InMobi SDK's shrunk error event com.inmobi.media.gv.
package com.inmobi.media;

public class gv {
    private final Exception exception;

    public gv(Exception exception) {
        this.exception = exception;
    }
}
