// Stand-in for the Verizon Ads SDK's native video component com.verizon.ads.verizonnativecontroller.VerizonNativeVideoComponent (shrunk members).
package com.verizon.ads.verizonnativecontroller;

public class VerizonNativeVideoComponent {
    private boolean playing;
    private boolean released;
    private boolean muted;
    private float volume = 1f;

    /** Skip: the video ends. */
    public void s() {
        playing = false;
    }

    /** Stop. */
    public void t() {
        playing = false;
    }

    /** Unmute. */
    public void u() {
        muted = false;
    }

    /** Pause. */
    public void v() {
        playing = false;
    }

    /** Restart from the beginning. */
    public void w() {
        playing = !released;
    }

    /** Mute. */
    public void x() {
        muted = true;
    }

    /** Replay. */
    public void y() {
        playing = !released;
    }

    /** Resume. */
    public void z() {
        playing = !released;
    }

    /** Release: nothing plays after this. */
    public void H() {
        playing = false;
        released = true;
    }

    /** Set the volume, 0 to 1. */
    public void I(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }
}
