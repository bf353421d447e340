/*
 * Plays the win highlight over the slot reels: one box per reel at the winning row, a glow and
 * burst per box, and a pay line drawn through the box centres. setUp must run first; it reads the
 * reels, builds the boxes and their centres, then builds the PayLines from those centres.
 * runAnimation staggers the box animations through the view's Handler and draws the line, and the
 * second box's burst ends by starting the cascade. playVanishAnimation removes the line, fades the
 * boxes and then finishes the animation, while release cancels queued runnables and removes every
 * view added here.
 */
package pch.apps.pchslots.ui.slot_machine.paylines;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;
import pch.apps.pchslots.ui.slot_machine.CascadeAnimatorManager;
import pch.apps.pchslots.ui.slot_machine.ReelElementManager;
import pch.apps.pchslots.ui.slot_machine.reels.Reel;

import timber.log.Timber;

public class PayLinesAnimation extends Animation {

    /**
     * One right margin per reel index, so setUpBoxes supports at most five reels.
     */
    public static final float[] rightMargins = {0.2f, 0.8f, 0.5f, 0.9f, 0.65f};

    public List<Reel> reels;

    public List<WhiteBox> whiteBoxes;
    public List<Point> boxCenters;
    public PayLines payLines;

    public ReelElementManager reelElementManager;
    public CascadeAnimatorManager cascadeAnimatorManager;

    /**
     * Marks the final instance; only that one plays the vanish sound, and skipsSoundRelease
     * returns false only for it.
     */
    public boolean isLast;

    /**
     * Each runnable posted to a Handler here, kept so release can remove those still queued.
     */
    private final List<Runnable> pendingRunnables = new ArrayList<>();

    public PayLinesAnimation(Context context, SoundPlayer soundPlayer) {
        super(context, null, 0, null);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        whiteBoxes = new ArrayList<>();
        boxCenters = new ArrayList<>();
        this.isLast = false;
        loadSounds(soundPlayer, getSoundResourceIds());
    }

    private void setUpBoxes(List<Integer> position) {
        if (position != null) {
            // Each reel is read against position by index, so position needs at least reels.size()
            // entries; a null position leaves no boxes.
            for (int i = 0; i < reels.size(); i++) {  //Ignore position.size()
                int reelPos = position.get(i);        //And just wrap a whitebox around
                float rightMargin = rightMargins[i];  //Whatever the original reel is

                Reel r = reels.get(i);

                // Each reel is treated as three rows: with a 300 px reel and reelPos 2 the box is
                // 100 px high and its top sits 200 px below the reel's top.
                int relListHeight = r.getHeight() / 3;
                int top = (int) r.getY() + reelPos * relListHeight;
                Point local = new Point((int) r.getX(), top);

                WhiteBox whiteBox = new WhiteBox(getContext(),
                        local,
                        new Point(r.getWidth(), relListHeight),
                        reelElementManager,
                        i,
                        reelPos);
                whiteBox.setRightMargin(rightMargin);

                addView(whiteBox);
                ((ViewGroup) whiteBox.getParent()).addView(whiteBox.burstView);
                whiteBoxes.add(whiteBox);

                // Box centre, used later as a pay line vertex.
                Point mid = new Point((int) (r.getX() + r.getWidth() / 2),
                        top + relListHeight / 2);
                boxCenters.add(mid);
            }
        }
    }

    private void setUpLines(String lineColor) {
        // Needs boxCenters filled by setUpBoxes first.
        payLines = new PayLines(boxCenters, this, lineColor);
    }

    @Override
    public void release() {
        Timber.d("cancelAndRemoveListeners");
        super.release();

        // Removes any segments still in the container before dropping the reference.
        if (payLines != null) {
            if (payLines.lines != null) {
                for (int lineCount = 0; lineCount < payLines.lines.length; lineCount++) {
                    PayLine line = payLines.lines[lineCount];
                    if (line != null) {
                        payLines.container.removeView(line);
                    }
                }
            }
            payLines = null;
        }
        reels = null;
        reelElementManager = null;
        boxCenters = null;
        if (whiteBoxes != null) {
            for (WhiteBox whiteBox : whiteBoxes) {
                // Burst views are removed through the box's parent before the box itself is
                // removed, since removing the box clears its parent.
                if (whiteBox.burstView != null) {
                    ((ViewGroup) whiteBox.getParent()).removeView(whiteBox.burstView);
                    whiteBox.cancelListener = null;
                }
                // Runnables are removed from each box's handler while the box is still attached,
                // because getHandler returns null once it is detached.
                if (whiteBox.getHandler() != null) {
                    for (Runnable runnable : pendingRunnables) {
                        whiteBox.getHandler().removeCallbacks(runnable);
                    }
                }
                this.removeView(whiteBox);
            }
            whiteBoxes = null;
        }
        if (this.getHandler() != null) {
            for (Runnable runnable : pendingRunnables) {
                this.getHandler().removeCallbacks(runnable);
            }
        }
        // Emptied only after both handler passes have used it.
        pendingRunnables.clear();
        cascadeAnimatorManager = null;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    @Override
    public boolean skipsSoundRelease() {
        return !isLast;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void runAnimation() {
        // Nothing runs if setUp produced no boxes or release has nulled them.
        if (whiteBoxes != null && !whiteBoxes.isEmpty()) {
            long delay = 0;
            for (int count = 0; count < whiteBoxes.size(); count++) {
                // Only the second box (index 1) gets the listener that starts the cascade.
                boolean oneOffCenter = (count == 1);
                WhiteBox localBox = whiteBoxes.get(count);
                Runnable runnable = (() -> animateBox(localBox, oneOffCenter));
                // Runnables are posted and tracked only while the view is attached, since
                // getHandler returns null otherwise.
                Handler handler = getHandler();
                if (handler != null) {
                    handler.postDelayed(runnable, delay);
                    pendingRunnables.add(runnable);
                }
                // The compound assignment truncates to long at each step, so boxes start at 0,
                // 122, 244, 366 and 488 ms.
                delay += 350 * 0.35;
            }

            // With show false PayLines adds segments, drawing the line over 682 ms while the boxes
            // are still starting.
            Animator a = payLines.createAnimator(0, 682L, false);
            animators.add(a);
            a.start();
            playSound(R.raw.payline_draw);
        }
    }

    public void animateBox(WhiteBox localBox, boolean isCenterBox) {
        // Checked because a posted runnable can still arrive after the animators have been
        // released.
        if (animators != null) {
            localBox.setAlpha(1f);

            AnimatorListenerAdapter animatorEvent = null;
            long delay = 0;
            if (isCenterBox) {
                animatorEvent = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The cascade starts only if the animation was neither finished nor
                        // canceled (both release the animators).
                        if (animators != null && cascadeAnimatorManager != null) {
                            cascadeAnimatorManager.startSlowedUpCascade(delay);
                        }
                    }
                };
            }

            localBox.progress = 0;
            long time = 350L;

            AnimatorSet totalAlphaAnimation = new AnimatorSet();
            // Drives the box's loop update from 1 to 0, starting 35 ms in and lasting 192 ms (350
            // * 0.55, truncated).
            ValueAnimator repeatAnimation = ValueAnimator.ofFloat(1.0f, 0.0f);
            repeatAnimation.setStartDelay(0 + (int) (time * 0.1));
            repeatAnimation.setDuration((long) (time * 0.55f));
            repeatAnimation.addUpdateListener(new WhiteBox.WhiteBoxLoopAnimatorListener(localBox));

            // Glow alpha goes from 0.35 to 1.2 halfway through the 350 ms and falls to 0 at the
            // end.
            Keyframe keyframe1 = Keyframe.ofFloat(0.0f, 0.35f);
            Keyframe keyframe2 = Keyframe.ofFloat(0.5f, 1.2f);
            Keyframe kf3 = Keyframe.ofFloat(1.0f, 0.f);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                    keyframe1, keyframe2, kf3);
            ObjectAnimator boxAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(localBox.glowView, pvhAlpha);
            boxAlphaAnimator.setDuration(time);
            totalAlphaAnimation.playTogether(repeatAnimation, boxAlphaAnimator);

            Runnable runnable = (() -> localBox.startFlash(time));
            // The flash starts 28 ms after this call and is tracked so release can cancel it.
            long delay1 = (long) (time * 0.08f);
            Handler handler = localBox.getHandler();
            if (handler != null) {
                handler.postDelayed(runnable, delay1);
                pendingRunnables.add(runnable);
            }

            // The burst runs for 875 ms, 2.5 times the base time.
            localBox.burstView.setUpAnimation((int) (time * 2.5));

            AnimatorSet burstAnimatorSet = localBox.burstView.getBurstAnimation();
            burstAnimatorSet.setStartDelay(delay);
            if (animatorEvent != null) {
                burstAnimatorSet.addListener(animatorEvent);
            }

            long ms = (int) (time * 0.70);
            // Colour transition from -1 (0xFFFFFFFF) to 0xFF00CC00 over 245 ms, starting at 455
            // ms, after the 350 ms alpha set has ended.
            ValueAnimator props = ValueAnimator.ofObject(new ArgbEvaluator(), -1, 0xFF00CC00);
            props.setDuration(ms);
            long TIME_TO_WAIT = (long) (time * 1.3);
            props.setStartDelay(TIME_TO_WAIT);
            props.addUpdateListener(new WhiteBox.WhiteBoxTransitionAnimatorListener(localBox));

            // All three are tracked in animators alongside the line animator.
            animators.add(totalAlphaAnimation);
            animators.add(burstAnimatorSet);
            animators.add(props);
            totalAlphaAnimation.start();
            burstAnimatorSet.start();
            props.start();
        }
    }

    public void setUp(ReelElementManager reelElementManager,
                      CascadeAnimatorManager cascadeAnimatorManager,
                      List<Integer> positions,
                      String lineColor) {
        this.reelElementManager = reelElementManager;
        this.cascadeAnimatorManager = cascadeAnimatorManager;

        // Order matters: the boxes need reels and reelElementManager, and the lines need the box
        // centres produced by setUpBoxes.
        reels = reelElementManager.getReels();
        setUpBoxes(positions);
        setUpLines(lineColor);
    }

    //Remove the pay lines and fade out the boxes, then finish the animation
    public void playVanishAnimation() {
        // payLines and whiteBoxes must be set here, so setUp must have run and release must not
        // have.
        if (isLast) {
            playSound(R.raw.payline_vanish);
        }
        long vanishDuration = 450L;

        // With show true PayLines removes segments, erasing the line over 450 ms.
        Animator animator = payLines.createAnimator(0, vanishDuration, true);

        //Transition boxes
        ArrayList<Animator> transitionAnimators = new ArrayList<>();
        for (int count = 0; count < whiteBoxes.size(); count++) {
            WhiteBox whiteBox = whiteBoxes.get(count);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(whiteBox,
                    RelativeLayout.ALPHA, new float[]{1f, 0f});
            alphaAnimator.setStartDelay(0);
            alphaAnimator.setDuration(202L);
            transitionAnimators.add(alphaAnimator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transitionAnimators);
        // Boxes start fading at 67 ms and take 202 ms, so they are gone by 269 ms while the line
        // is still being removed.
        animatorSet.setStartDelay(67L);

        // This local set shadows the animators field, hence this.animators below.
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(animator, animatorSet);
        animators.addListener(new SimpleEndAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                Timber.d("Vanish operation is done!");
                // finishAnimation runs once both the line removal and the box fades have ended.
                finishAnimation();
            }

        });
        this.animators.add(animators);
        animators.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int[] getSoundResourceIds() {
        // No ids reach loadSounds in the constructor; the payline sounds are played through
        // playSound by resource id.
        return new int[0];
    }
}
