/*
 * Plays the slots win animation: a background fade, rotating and growing sun rays, a radiation
 * glow, a star burst, and a title image that enters, bounces and leaves, all with the win sound.
 * The constructor inflates the layout into this view and binds the child views through
 * ButterKnife. runAnimation puts every part into one AnimatorSet whose parts start together and
 * are staggered only by their own start delays; finishAnimation runs when that set ends.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.awesome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.AnimationBuilder;
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;
import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.slot_machine.win_animation.GlowingRadiationView;
import pch.apps.pchslots.ui.slot_machine.win_animation.SunBurstRaysView;

public class AwesomeSlotsWinAnimation extends Animation {
  @BindView(R.id.awesome_slots_background) public View mBackground;
  @BindView(R.id.awesome_slots_text) public ImageView mLetters;
  @BindView(R.id.awesome_slots_radiation) public GlowingRadiationView mRadiation;
  @BindView(R.id.awesome_slots_star_burst) public StarBurstRemixView mStarBurstCentre;
  @BindView(R.id.awesome_slots_rays) public SunBurstRaysView mSunBurstRays;

  public static class Builder extends AnimationBuilder {
    @Override
    public Animation build() {
      return new AwesomeSlotsWinAnimation(this.context, null, 0, this.soundPlayer);
    }
  }

  public AwesomeSlotsWinAnimation(Context context, AttributeSet attrs, int defStyleAttr, SoundPlayer soundPlayer) {
    // The attrs argument is ignored and null is passed instead.
    super(context, null, defStyleAttr, soundPlayer);
    RelativeLayout.inflate(getContext(), R.layout.view_awesome_slots_win, this);
    // Binding must follow the inflate, because it looks up the inflated children by id.
    ButterKnife.bind(this, this);
  }

  @Override public int[] getSoundResourceIds() {
    return new int[] {R.raw.slots_win};
  }

  @Override public void runAnimation() {
    final AnimatorSet allSet = new AnimatorSet();

    // Background
    Animator backgroundFade = ObjectAnimator.ofFloat(mBackground, ALPHA, 0.0F, 1.0F);
    backgroundFade.setDuration(500);
    backgroundFade.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
      }
    });
    animators.add(backgroundFade);

    // Each playTogether call on allSet adds children that begin when the set begins, so calling it
    // once per part starts every part at the same moment.
    allSet.playTogether(new Animator[] {backgroundFade});

    // Beam
    Animator beamRotate = mSunBurstRays.createRotationAnimator(2500, 0);
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(SCALE_X, 0, 1.0F);
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 0, 1.0F);
    Animator beamScale = ObjectAnimator.ofPropertyValuesHolder(mSunBurstRays, new PropertyValuesHolder[] { scaleX, scaleY });
    beamScale.setDuration(750L);
    AnimatorSet rays = new AnimatorSet();
    rays.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
      }
    });
    rays.playTogether(new Animator[] { beamRotate });
    rays.playTogether(new Animator[] { beamScale });
    animators.add(rays);
    allSet.playTogether(new Animator[] { rays });

    // Glow
    allSet.playTogether(mRadiation.createGlowAnimator(500, 0));

    // Burst
    mStarBurstCentre.setUpAnimation(1150L);
    Animator burst = mStarBurstCentre.getBurstAnimation();
    // The burst waits 600 ms, until after the background fade and the glow have finished.
    burst.setStartDelay(600);
    AnimatorSet burstAnimatorSet = new AnimatorSet();
    burstAnimatorSet.playTogether(new Animator[] { burst });
    allSet.playTogether(new Animator[] { burstAnimatorSet });

    // Letters
    AnimatorSet wordAnimation = new AnimatorSet();

    // Word Intro
    PropertyValuesHolder wordFadeIn = PropertyValuesHolder.ofFloat(ALPHA, 0.3F, 1.0F);
    PropertyValuesHolder wordGrowX = PropertyValuesHolder.ofFloat(SCALE_X, 0.5F, 1.0F);
    PropertyValuesHolder wordGrowY = PropertyValuesHolder.ofFloat(SCALE_Y, 0.5F, 1.0F);
    // Start positions are read now from the current layout, so the views must already be measured.
    // X goes from the horizontal centre of this view to the image's laid-out X. Y moves from a
    // quarter of the image height below its place to a quarter above and then back, giving a
    // bounce over 650 ms.
    PropertyValuesHolder wordMoveX = PropertyValuesHolder.ofFloat(X, (getWidth() / 2.0F - mLetters.getWidth() / 2.0F), mLetters.getX());
    PropertyValuesHolder wordMoveY = PropertyValuesHolder.ofFloat(Y, mLetters.getY() + mLetters.getHeight() / 4.0F, mLetters.getY() - mLetters.getHeight() / 4.0F, mLetters.getY());
    Animator wordEnter = ObjectAnimator.ofPropertyValuesHolder(mLetters, wordFadeIn, wordGrowX, wordGrowY, wordMoveX, wordMoveY);
    wordEnter.setDuration(650L);
    wordEnter.setStartDelay(0L);
    final ImageView wordImage = mLetters;
    wordEnter.addListener(new AnimatorListenerAdapter() {
      public void onAnimationStart(Animator animation) {
        // The image is made visible only when its intro starts.
        wordImage.setVisibility(View.VISIBLE);
      }

      public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
      }
    });
    animators.add(wordEnter);
    wordAnimation.playTogether(new Animator[] {wordEnter});

    // Word Outro
    PropertyValuesHolder wordOutFade = PropertyValuesHolder.ofFloat(ALPHA, 1.0F, 0.0F);
    // getHeight returns an int, so the half height is rounded down: a 101 px image rises 50 px.
    PropertyValuesHolder wordOutY = PropertyValuesHolder.ofFloat(Y, mLetters.getY(), mLetters.getY() - mLetters.getHeight() / 2);
    PropertyValuesHolder wordOutX = PropertyValuesHolder.ofFloat(SCALE_X, 1.0F, 1.4F);
    PropertyValuesHolder wordOutYScale = PropertyValuesHolder.ofFloat(SCALE_Y, 1.0F, 1.4F);
    Animator wordOut = ObjectAnimator.ofPropertyValuesHolder(mLetters, wordOutFade, wordOutY, wordOutX, wordOutYScale);
    wordOut.setDuration(800L);
    // The outro runs from 1700 to 2500 ms, fading while it rises and scales up to 1.4.
    wordOut.setStartDelay(1700L);
    wordAnimation.playTogether(new Animator[] { wordOut });

    allSet.playTogether(new Animator[] { wordAnimation });

    // Finish
    allSet.addListener(new SimpleEndAnimatorListener() {
      @Override public void onEnd(Animator animation) {
        finishAnimation();
      }
    });
    animators.add(allSet);
    allSet.start();

    // Sound
    playSound(R.raw.slots_win);
  }
}
