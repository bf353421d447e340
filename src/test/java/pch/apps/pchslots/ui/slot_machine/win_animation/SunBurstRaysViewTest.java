/*
 * Builds a SunBurstRaysView with no attribute set and checks that createRotationAnimator keeps the
 * given duration and start delay.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.animation.ObjectAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The win animation's rays turn at a fixed 36 degrees a second, after the given delay. */
@RunWith(RobolectricTestRunner.class)
public class SunBurstRaysViewTest {

    @Test
    public void raysTurnThirtySixDegreesPerSecond() {
        SunBurstRaysView view = new SunBurstRaysView(RuntimeEnvironment.getApplication(), null);
        assertNotNull(view.raysImage);

        ObjectAnimator animator = (ObjectAnimator) view.createRotationAnimator(2500, 300);
        assertEquals(2500, animator.getDuration());
        assertEquals(300, animator.getStartDelay());
        // Jumping to the end without waiting: 2.5 seconds at 36 degrees a second leaves the rays
        // image at 90 degrees.
        animator.setCurrentFraction(1f);
        assertEquals(90f, view.raysImage.getRotation(), 0.001f);
    }
}
