/*
 * Plays five bound firework views as one staggered show and records when each one first bursts, so
 * other effects can be timed against it. createAnimation fills fireworksStart as a side effect, so
 * the getter yields the timings of the latest call. The array order sets the firing sequence:
 * bottom left, top right, centre, top left, bottom right.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;

/**
 * Five fireworks going off one after the other over the epic win.
 */
public class FireworksShowView extends RelativeLayout {

    @BindView(R.id.epic_slots_firework_bl)
    public FireworkView fireworkBottomLeft;
    @BindView(R.id.epic_slots_firework_br)
    public FireworkView fireworkBottomRight;
    @BindView(R.id.epic_slots_firework_c)
    public FireworkView fireworkCenter;
    @BindView(R.id.epic_slots_firework_tl)
    public FireworkView fireworkTopLeft;
    @BindView(R.id.epic_slots_firework_tr)
    public FireworkView fireworkTopRight;

    /**
     * When each firework bursts, in ms from the start of the show; null until createAnimation.
     */
    public long[] fireworksStart;

    public FireworksShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fireworks may draw beyond this view's bounds, so child clipping is off.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_fireworks_show, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Each firework lasts half the show; their starts are spread evenly over the other half.
     */
    public AnimatorSet createAnimation(long duration, long startDelay) {
        FireworkView[] fireworks = {fireworkBottomLeft, fireworkTopRight, fireworkCenter, fireworkTopLeft, fireworkBottomRight};
        long fireworkDuration = duration / 2;
        // Example: duration 2000 gives fireworks of 1000 and step 1000 / 4 = 250, so they start at
        // 0, 250, 500, 750 and 1000, and the last one ends at 2000.
        long step = (duration - fireworkDuration) / (fireworks.length - 1);
        fireworksStart = new long[fireworks.length];
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < fireworks.length; i++) {
            // The recorded times leave out startDelay. With the numbers above, firework 1 first
            // bursts at 250 + 370 = 620.
            animators.add(fireworks[i].createAnimation(fireworkDuration, i * step));
            // The first burst of a firework starts at 37% of its duration.
            fireworksStart[i] = i * step + Math.round(fireworkDuration * 0.37F);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }

    public long[] getFireworksStart() {
        // Returns the stored array itself, not a copy.
        return fireworksStart;
    }
}
