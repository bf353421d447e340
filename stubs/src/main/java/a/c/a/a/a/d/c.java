// Stand-in for the Open Measurement SDK's AdSessionConfiguration (shipped shrunk as a.c.a.a.a.d.c).
package a.c.a.a.a.d;

public class c {
    public final Object creativeType;
    public final Object impressionType;
    public final i impressionOwner;
    public final i mediaEventsOwner;
    public final boolean isolateVerificationScripts;

    public c(Object creativeType, Object impressionType, i impressionOwner, i mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }
}
