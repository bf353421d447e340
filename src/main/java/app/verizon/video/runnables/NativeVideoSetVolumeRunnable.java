package app.verizon.video.runnables;

import com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent;

public final class NativeVideoSetVolumeRunnable implements Runnable {
    public final VerizonNativeVideoComponent component;
    public final float volume;

    public NativeVideoSetVolumeRunnable(VerizonNativeVideoComponent verizonNativeVideoComponent, float f) {
        this.component = verizonNativeVideoComponent;
        this.volume = f;
    }

    @Override
    public final void run() {
        this.component.I(this.volume);
    }
}
