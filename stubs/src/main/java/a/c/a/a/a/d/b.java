// Stand-in for the Open Measurement SDK's AdSession (shipped shrunk as a.c.a.a.a.d.b).
package a.c.a.a.a.d;

import android.view.View;

public abstract class b {
    /** Creates a session for the given configuration and context. */
    public static b a(c configuration, d context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new l(configuration, context);
    }

    /** Starts the session. */
    public abstract void b();

    /** Finishes the session. */
    public abstract void c();

    /** Adds a view drawn over the ad that is not part of it. */
    public abstract void a(View view, g purpose, String reason);
}
