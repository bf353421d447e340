/*
 * Draws a single firework: a glowing radiation layer with two star bursts stacked above it, one of
 * them turned 180 degrees. All three layers fill this layout and are centered in it. The
 * constructor reads the colors and the glow drawable from XML attributes before creating the
 * children, because each child receives its colors when it is built. createAnimation times the
 * three parts as fractions of one total duration and returns them as a single set that carries the
 * outer start delay.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import pch.apps.pchslots.R;

import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.slot_machine.win_animation.GlowingRadiationView;

public class FireworkView extends RelativeLayout {

    /**
     * Field initialisers run after the RelativeLayout constructor returns, so getContext is
     * already usable here. Every color falls back to R.color.white unless an attribute overrides
     * it.
     */
    public final int defaultColor = ContextCompat.getColor(getContext(), R.color.white);
    public int radiationResId = R.drawable.glow_default;
    public int primaryColor = defaultColor;
    public int secondaryColor = defaultColor;
    public int tertiaryColor = defaultColor;
    public int glowColor = defaultColor;

    public StarBurstRemixView invertedBurst;
    public StarBurstRemixView burst;
    public GlowingRadiationView radiation;

    public FireworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.FireworkView,
                    0,
                    0
            );
            try {
                // The attributes are read by position in R.styleable.FireworkView: 0 is the
                // radiation drawable, 1 the glow, and 2 to 4 the primary to tertiary colors.
                // Reordering that styleable changes what each call reads.
                primaryColor = ta.getColor(2, primaryColor);
                secondaryColor = ta.getColor(3, secondaryColor);
                tertiaryColor = ta.getColor(4, tertiaryColor);
                glowColor = ta.getColor(1, glowColor);
                radiationResId = ta.getResourceId(0, radiationResId);
            } finally {
                ta.recycle();
            }

        }

        // Turning off clipping lets the children draw outside this view's bounds.
        setClipChildren(false);

        // One params object is shared by all three children, so each one fills the layout and is
        // centered in it.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        invertedBurst = new StarBurstRemixView(
                getContext(),
                0.9f,
                150f,
                primaryColor
        );
        burst = new StarBurstRemixView(getContext(), 1f, 150f, secondaryColor);
        radiation = new GlowingRadiationView(getContext(), radiationResId, tertiaryColor, glowColor);

        invertedBurst.setLayoutParams(layoutParams);
        invertedBurst.setRotation(180f);
        burst.setLayoutParams(layoutParams);
        radiation.setLayoutParams(layoutParams);

        // The order of addView sets the drawing order: radiation at the bottom, then the burst,
        // with the inverted burst on top.
        addView(radiation);
        addView(burst);
        addView(invertedBurst);

        if (isInEditMode()) {
            setBackgroundResource(R.drawable.twinkle_preview_background);
        }
    }

    public AnimatorSet createAnimation(long totalDuration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();

        // With a total of 1000 ms, the inverted burst runs 370 ms after a 370 ms delay and ends at
        // 740. The burst runs 325 ms from 400 and ends at 725. The glow runs 570 ms from 0. By
        // these lengths, all parts finish by about 0.74 of the total.
        invertedBurst.setUpAnimation(Math.round(totalDuration * 0.37f));
        AnimatorSet inverted = invertedBurst.getBurstAnimation();
        inverted.setStartDelay(Math.round(totalDuration * 0.37f));

        burst.setUpAnimation(Math.round(totalDuration * 0.325f));
        AnimatorSet burstAnim = burst.getBurstAnimation();
        burstAnim.setStartDelay(Math.round(totalDuration * 0.4f));

        animatorSet.play(radiation.createGlowAnimator(Math.round(0.57f * totalDuration), 0L))
                .with(inverted)
                .with(burstAnim);

        // The delay sits on the set, so all three parts shift together.
        animatorSet.setStartDelay(startDelay);

        return animatorSet;
    }
}
