/*
 * Wraps a call to the given VerizonNativeVideoComponent's H method in a Runnable, so the call is
 * deferred until, and runs on whatever thread, run is invoked.
 */
package app.verizon.video.runnables;

import com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent;

public final class NativeVideoReleaseRunnable implements Runnable {
    public final VerizonNativeVideoComponent component;

    public NativeVideoReleaseRunnable(VerizonNativeVideoComponent verizonNativeVideoComponent) {
        this.component = verizonNativeVideoComponent;
    }

    @Override
    public final void run() {
        this.component.H();
    }
}
