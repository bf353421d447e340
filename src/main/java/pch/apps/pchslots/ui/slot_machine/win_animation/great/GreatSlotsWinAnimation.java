/*
 * Plays a full-screen "great win" celebration and then tells the base animation it has finished.
 * The constructor inflates the layout into this view and binds the child views. runAnimation
 * builds one master AnimatorSet whose children all start together and are staggered only by their
 * own start delays. Every child set and several animators are also added to the inherited
 * animators collection. When the master set ends, finishAnimation is called. The enter and exit
 * helpers read each view's size and position while they run, so runAnimation is only meaningful
 * after layout.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.great;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import pch.apps.pchslots.R;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.AnimationBuilder;
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;
import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.slot_machine.win_animation.GlowingRadiationView;
import pch.apps.pchslots.ui.slot_machine.win_animation.SunBurstRaysView;

public class GreatSlotsWinAnimation extends Animation {

    @BindView(R.id.background) public View mBackground;

    @BindView(R.id.radiation) public GlowingRadiationView mRadiation;

    @BindView(R.id.star_burst_left) public StarBurstRemixView mStarBurstLeft;
    @BindView(R.id.star_burst_centre) public StarBurstRemixView mStarBurstCentre;

    @BindView(R.id.sun_burst_rays) public SunBurstRaysView mSunBurstRays;

    @BindView(R.id.letters) public ImageView mLetters;
    @BindView(R.id.left_thumbs) public View mLeftThumbs;
    @BindView(R.id.right_thumbs) public View mRightThumbs;

    /**
     * The attrs argument is not passed to the super constructor; null goes in its place.
     */
    public GreatSlotsWinAnimation(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr,
        final SoundPlayer soundPlayer) {
        super(context, null, defStyleAttr, soundPlayer);

        inflate(getContext(), R.layout.view_great_slots_win, this);

        // Binding with this as both target and source fills the @BindView fields from the views
        // just inflated, through the generated binding class.
        ButterKnife.bind(this, this);
    }

    @Override
    public void runAnimation() {
        final AnimatorSet master = new AnimatorSet();

        // Background
        final ObjectAnimator background =
            ObjectAnimator.ofFloat(mBackground, ALPHA, 0f, 1f);
        background.setDuration(500);
        background.addListener(
            new SimpleStartAnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    // Ensure the background is visible in-case it was hidden
                    // earlier in the animation
                    mBackground.setVisibility(View.VISIBLE);
                }
            });
        animators.add(background);
        // playTogether with one animator just adds it with no dependency, so each child of master
        // starts when master starts.
        master.playTogether(background);

        // Sun bursts
        final Animator sunBurstRotation =
            mSunBurstRays.createRotationAnimator(2500, 0);

        final PropertyValuesHolder sunBurstX =
            PropertyValuesHolder.ofFloat(SCALE_X, 0, 1);
        final PropertyValuesHolder sunBurstY =
            PropertyValuesHolder.ofFloat(SCALE_Y, 0, 1);

        final Animator sunBurstScale = ObjectAnimator.ofPropertyValuesHolder(
            mSunBurstRays, sunBurstX, sunBurstY);
        sunBurstScale.setDuration(750);

        // Use a new animator set to start these together AND add a listener
        final AnimatorSet sunBurst = new AnimatorSet();
        sunBurst.addListener(
            new SimpleStartAnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    // Ensure the sun burst rays are visible in-case they were
                    // hidden earlier in the animation
                    mSunBurstRays.setVisibility(View.VISIBLE);
                }
            });
        sunBurst.playTogether(sunBurstRotation);
        sunBurst.playTogether(sunBurstScale);
        // Only the set is added to animators, not the rotation or scale animators inside it.
        animators.add(sunBurst);

        master.playTogether(sunBurst);

        // Huge light background
        final Animator radiation = mRadiation.createGlowAnimator(500, 0);
        // The radiation animator is played but not added to animators.
        master.playTogether(radiation);

        // 2 star bursts
        final AnimatorSet bursts = new AnimatorSet();

        mStarBurstCentre.setUpAnimation(1150);
        final AnimatorSet burst1 = mStarBurstCentre.getBurstAnimation();
        // The centre burst starts 600 ms in and the left burst 720 ms in, so the second follows
        // 120 ms after the first.
        burst1.setStartDelay(600);

        mStarBurstLeft.setUpAnimation(1150);
        final AnimatorSet burst2 = mStarBurstLeft.getBurstAnimation();
        burst2.setStartDelay(720);

        bursts.playTogether(burst1);
        bursts.playTogether(burst2);
        master.playTogether(bursts);

        // Letters
        final AnimatorSet letters = new AnimatorSet();
        letters.playTogether(buildEnterAnimator(mLetters, 650, 0));
        // Letters enter from 0 to 650 ms, hold, then exit from 1700 to 2500 ms. The exit captures
        // the view's resting position, which is also where the enter animation ends.
        letters.playTogether(buildExitAnimator(mLetters, 800, 1700));
        master.playTogether(letters);

        // Thumbs
        final AnimatorSet thumbs = new AnimatorSet();
        // The thumbs enter 250 ms after the letters and exit from 1750 to 2500 ms, finishing with
        // the letters.
        thumbs.playTogether(buildEnterAnimator(mLeftThumbs, 500, 250));
        thumbs.playTogether(buildEnterAnimator(mRightThumbs, 500, 250));
        thumbs.playTogether(buildExitAnimator(mLeftThumbs, 750, 1750));
        thumbs.playTogether(buildExitAnimator(mRightThumbs, 750, 1750));
        master.playTogether(thumbs);

        master.addListener(new SimpleEndAnimatorListener() {
            @Override
            public void onEnd(final Animator animator) {
                // finishAnimation runs only once the longest child of master has ended, delays
                // included.
                finishAnimation();
            }
        });
        animators.add(master);

        master.start();
        // The sound starts right after the visuals, using the same resource listed in
        // getSoundResourceIds.
        playSound(R.raw.slots_win);
    }

    /**
     * The view fades and scales from 0 to 1. X slides from centred in this parent to the view's
     * laid-out x. Y rises by half the height and falls back. Example: with a parent 1000 wide, a
     * view 200 wide at x 50 starts at 400 and ends at 50. With height 100 at y 300, y goes 300,
     * 250, 300. Sizes read as 0 before layout, so the view would then only fade and scale. The
     * animator is also added to animators.
     */
    public final ObjectAnimator buildEnterAnimator(
        final View v, final long duration, final long startDelay) {
        final float height = v.getHeight();
        final float width = v.getWidth();
        final float parentWidth = getWidth();

        final PropertyValuesHolder alpha =
            PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f);

        final PropertyValuesHolder scaleX =
            PropertyValuesHolder.ofFloat(SCALE_X, 0f, 1f);
        final PropertyValuesHolder scaleY =
            PropertyValuesHolder.ofFloat(SCALE_Y, 0f, 1f);

        final PropertyValuesHolder x =
            PropertyValuesHolder.ofFloat(X, parentWidth / 2 - width / 2,
                v.getX());
        final PropertyValuesHolder y =
            PropertyValuesHolder.ofFloat(Y, v.getY(), v.getY() - height / 2,
                v.getY());

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
            v, alpha, scaleX, scaleY, x, y);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Ensure the view is visible in-case it was hidden earlier in
                // the animation
                v.setVisibility(View.VISIBLE);
            }
        });
        animators.add(animator);
        return animator;
    }

    public final ObjectAnimator buildExitAnimator(
        final View v, final long duration, final long startDelay) {
        // Unlike the enter helper, this one neither adds to animators nor forces visibility.
        final PropertyValuesHolder alpha =
            PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f);
        // getHeight() / 2 is integer division, so a height of 101 lifts the view by 50 pixels.
        final PropertyValuesHolder y =
            PropertyValuesHolder.ofFloat(Y, v.getY(),
                v.getY() - v.getHeight() / 2);
        final ObjectAnimator animator =
            ObjectAnimator.ofPropertyValuesHolder(v, alpha, y);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    @Override
    public int[] getSoundResourceIds() {
        // The array is built fresh on each call and holds the one sound played in runAnimation.
        return new int[] { R.raw.slots_win };
    }

    public static class Builder extends AnimationBuilder {
        @Override
        public Animation build() {
            // Uses the context and soundPlayer held by AnimationBuilder, with no attributes and
            // style 0.
            return new GreatSlotsWinAnimation(context, null, 0, soundPlayer);
        }
    }
}
