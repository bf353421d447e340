/*
 * Builds three separate animations for a sign of ten twinkling letters. The first is a staggered
 * drop-in that hands each letter over to its own twinkle once it lands; the second shrinks and
 * fades the whole sign; the third sets off one star burst per letter inside a dedicated overlay
 * container. Each method returns a configured AnimatorSet with its start delay and leaves starting
 * it to the caller. The drop distance is read from getHeight() when the set is built, so a set
 * built before layout gives the letters no fall.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;
import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.StarBurstRemixView;

/**
 * The "EPIC SLOTS WIN!" sign: the letters drop in one after the other and twinkle, star bursts
 * go off over them and the sign leaves by shrinking away.
 */
public class EpicSignView extends RelativeLayout {

    @BindView(R.id.epic_sign_starburst_parent)
    public RelativeLayout starburstParent;

    @BindViews({R.id.epic_sign_view_e, R.id.epic_sign_view_pc, R.id.epic_sign_view_h,
            R.id.epic_sign_view_s, R.id.epic_sign_view_l, R.id.epic_sign_view_o, R.id.epic_sign_view_t,
            R.id.epic_sign_view_ex, R.id.epic_sign_view_i, R.id.epic_sign_view_n})
    public List<TwinklingLetterView> letterViews;

    public EpicSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Letters start above the sign and bursts spread beyond it, so clipping must be off at
        // both the bounds and the padding or they would be cut.
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_epic_sign, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Letters fall from above into place, each starting a step after the one before, and twinkle
     * once they have landed.
     */
    public AnimatorSet createAnimation(long duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Example: duration 900 with ten letters gives drops of 300 and step 600 / 9 = 66, so the
        // last drop starts at 594 and lands at 894. Math.max keeps the divisor at least 1 for one
        // letter or none.
        long letterDuration = duration / 3;
        long step = (duration - letterDuration) / Math.max(1, letterViews.size() - 1);
        for (int i = 0; i < letterViews.size(); i++) {
            final TwinklingLetterView letter = letterViews.get(i);
            // Each letter fades in while it falls one sign-height to its place and shrinks from
            // 1.5 to its normal size.
            ObjectAnimator drop = ObjectAnimator.ofPropertyValuesHolder(letter,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -getHeight(), 0F),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5F, 1F),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5F, 1F));
            drop.setDuration(letterDuration);
            drop.setStartDelay(i * step);
            drop.addListener(new SimpleStartAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    letter.setVisibility(VISIBLE);
                }
            });
            animators.add(drop);
            // The twinkle is delayed by the letter's drop start plus the drop length, so it begins
            // as the letter lands. With the numbers above, letter 2 twinkles from 432 to 732.
            animators.add(letter.twinkleView.getTwinkleAnimator(letterDuration, i * step + letterDuration));
        }
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }

    /**
     * The whole sign shrinks and fades out.
     */
    public AnimatorSet createAnimationOut(long duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Animating this view rather than the letters shrinks and fades everything it draws,
        // bursts included, around its pivot.
        animatorSet.play(ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 0.3F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 0.3F)));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }

    /**
     * One star burst per letter, centred on the letter's anchor.
     */
    public AnimatorSet createStarburstAnimation(long duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> bursts = new ArrayList<>();
        for (TwinklingLetterView letter : letterViews) {
            // A new burst view is created and added to starburstParent on every call, one per
            // letter.
            StarBurstRemixView burst = new StarBurstRemixView(getContext(), 0.5F, 100F, Color.WHITE);
            starburstParent.addView(burst, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            PointF anchor = letter.getAnchor();
            burst.setX(anchor.x);
            burst.setY(anchor.y);
            burst.setUpAnimation(duration);
            bursts.add(burst.getBurstAnimation());
        }
        animatorSet.playTogether(bursts);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }
}
