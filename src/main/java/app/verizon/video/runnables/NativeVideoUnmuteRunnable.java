/*
 * Wraps a call to the given VerizonNativeVideoComponent's u method in a Runnable, so the call
 * happens only when, and on whatever thread, run is invoked.
 */
package app.verizon.video.runnables;

import com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent;

public final class NativeVideoUnmuteRunnable implements Runnable {
    public final VerizonNativeVideoComponent component;

    public NativeVideoUnmuteRunnable(VerizonNativeVideoComponent verizonNativeVideoComponent) {
        this.component = verizonNativeVideoComponent;
    }

    @Override
    public final void run() {
        this.component.u();
    }
}
