/*
 * Callback contract between the splash screen and its host: the host supplies the intro's sound
 * player and receives each start-up outcome, maintenance included, as a separate call.
 */
package pch.apps.pchslots.ui.splash;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;

/**
 * What the splash screen asks of its host: the sound player for the intro, and the steps of the
 * start-up (init done, opening animation over, server in maintenance).
 */
public interface SplashController {

    SoundPlayer getSoundPlayer();

    /** Init is done; true when a user session is active (home), false for the guest screen. */
    void onSplashFinished(boolean transitionOver);

    /** The opening animation is over. */
    void onSplashEnded();

    void onMaintenanceRequired();
}
