// Stand-in for the Open Measurement SDK's AdSession implementation (shipped shrunk as a.c.a.a.a.d.l).
package a.c.a.a.a.d;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class l extends b {
    public final c configuration;
    public final d context;
    /** The friendly obstructions registered so far. */
    public final List<View> c_3 = new ArrayList<>();
    public boolean started;
    /** Whether the session is finished. */
    public boolean g_3;

    l(c configuration, d context) {
        this.configuration = configuration;
        this.context = context;
    }

    @Override
    public void b() {
        if (!g_3) started = true;
    }

    @Override
    public void c() {
        if (!g_3) {
            g_3 = true;
            c_3.clear();
        }
    }

    @Override
    public void a(View view, g purpose, String reason) {
        if (g_3) return;
        if (view == null) throw new IllegalArgumentException("Obstruction view is null");
        if (!c_3.contains(view)) c_3.add(view);
    }
}
