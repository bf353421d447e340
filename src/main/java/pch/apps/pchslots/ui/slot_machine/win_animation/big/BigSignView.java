/*
 * Builds the entry and exit animators for a sign of nine letter views, which the binder collects
 * into letterViews in declared order. The intro pops each letter from nothing to full size with a
 * small overshoot, staggered so the last letter lands as the duration runs out. The outro grows
 * and fades all letters at once. Both methods only return a configured animator with its start
 * delay, and the caller starts it.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.big;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindViews;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;
import pch.apps.pchslots.R;

/**
 * The "BIG WIN!" sign: its letters pop in one after the other and leave together.
 */
public class BigSignView extends RelativeLayout {

    @BindViews({R.id.letter_b, R.id.letter_i, R.id.letter_g, R.id.letter_w, R.id.letter_c,
            R.id.letter_h, R.id.letter_n, R.id.letter_e, R.id.letter_exclamation})
    public List<LetterView> letterViews;

    public BigSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Letters scale past their bounds (1.2 in, 1.4 out), so the sign must not clip its
        // children or the overshoot would be cut off.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_big_sign, this);
        // Binding runs after inflation, because the letter ids only exist once view_big_sign is in
        // this layout.
        ButterKnife.bind(this, this);
    }

    /**
     * Each letter shows and grows past its size back to it over half the duration; the letters
     * start evenly spread over the other half.
     */
    public Animator getIntroAnimation(long duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> letters = new ArrayList<>();
        long letterDuration = duration / 2;
        // Example: duration 1000 with nine letters gives letterDuration 500 and step 500 / 8 = 62,
        // so the last letter starts at 496 and ends at 996. One letter or none gets step 0, which
        // avoids a division by zero.
        long step = letterViews.size() > 1 ? (duration - letterDuration) / (letterViews.size() - 1) : 0;
        for (int i = 0; i < letterViews.size(); i++) {
            final View letter = letterViews.get(i);
            // Three keyframes: opacity reaches 1 by the midpoint and holds, while scale overshoots
            // to 1.2 at the midpoint and settles back to 1.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(letter,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F, 1F),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0F, 1.2F, 1F),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0F, 1.2F, 1F));
            animator.setDuration(letterDuration);
            animator.setStartDelay(i * step);
            animator.addListener(new SimpleStartAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Shows the letter only when its own animator starts, so letters still waiting
                    // their turn keep their earlier visibility.
                    letter.setVisibility(View.VISIBLE);
                }
            });
            letters.add(animator);
        }
        // The stagger comes from each child's own delay; the set's delay shifts the whole sequence
        // on top of it.
        animatorSet.playTogether(letters);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }

    /**
     * All letters grow a little and fade out together.
     */
    public Animator getOutroAnimation(long duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> letters = new ArrayList<>();
        for (View letter : letterViews) {
            letters.add(ObjectAnimator.ofPropertyValuesHolder(letter,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.4F),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.4F)));
        }
        animatorSet.playTogether(letters);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }
}
