package pch.apps.libraries.ui.widgets.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import pch.apps.pchslots.R;

/**
 * The game's sounds: one played once plays again after it has ended (the reels' stop at each spin),
 * and one asked for before it loaded plays once loaded, at its volume, as a stream that is tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    private final SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication(), new SoundPlayerController() {
        @Override
        public boolean isSoundEnabled() {
            return true;
        }

        @Override
        public void setSoundEnabled(boolean enabled) {
        }
    });

    /** Android's part: the SoundPool, which reports each sound loaded when told (Robolectric's). */
    private ShadowSoundPool pool() throws Exception {
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(player));
    }

    @Test
    public void aSoundPlayedOnceThatHasEndedPlaysAgain() throws Exception {
        player.loadSounds(new int[] {R.raw.stop}, null);
        pool().notifyResourceLoaded(R.raw.stop, true);

        player.playOnce(R.raw.stop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.playOnce(R.raw.stop);
        assertEquals(2, pool().getResourcePlaybacks(R.raw.stop).size());
    }

    @Test
    public void aSoundAskedForBeforeItLoadedPlaysOnceLoadedAtItsVolumeAndItsLoopIsTracked() throws Exception {
        player.getPlayRunnable(R.raw.auto_spin_start, 0.5f).run();
        player.playLooped(R.raw.init_spin);
        assertEquals(0, pool().getResourcePlaybacks(R.raw.init_spin).size());

        pool().notifyResourceLoaded(R.raw.auto_spin_start, true);
        pool().notifyResourceLoaded(R.raw.init_spin, true);
        assertEquals(0.5f, pool().getResourcePlaybacks(R.raw.auto_spin_start).get(0).leftVolume, 0f);
        // the loop plays on: it is not started again
        player.playOnce(R.raw.init_spin);
        assertEquals(1, pool().getResourcePlaybacks(R.raw.init_spin).size());
    }
}
