// Stand-in for the InMobi SDK's shrunk error handler com.inmobi.media.fv.
package com.inmobi.media;

public interface fv {
    void a(gv error);
}
