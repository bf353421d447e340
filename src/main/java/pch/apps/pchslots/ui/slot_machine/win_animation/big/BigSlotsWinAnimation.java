/*
 * Plays the big-win celebration: a background fade, star shower, sign letters, burst, balloons and
 * four corner starbursts, all timed as fractions of 2000 ms. The constructor inflates the layout
 * and binds the child views. runAnimation then builds one AnimatorSet from the private
 * get*Animation helpers and playStarburstPair. Each helper builds its animator from a child view,
 * adds it to the inherited animators list and returns it. When the whole set ends, finishAnimation
 * is called.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.big;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.AnimationBuilder;
import pch.apps.pchslots.ui.animation.BalloonShowView;
import pch.apps.pchslots.ui.animation.BurstView;
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;
import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.animation.StarShower;

public class BigSlotsWinAnimation
  extends Animation {

  @BindView(R.id.background)
  public View mBackground;
  @BindView(R.id.balloons)
  public BalloonShowView mBalloons;
  @BindView(R.id.bottom_left_starburst)
  public StarBurstRemixView mBottomLeftStarburst;
  @BindView(R.id.bottom_right_starburst)
  public StarBurstRemixView mBottomRightStarburst;
  @BindView(R.id.burst)
  public BurstView mBurst;
  @BindView(R.id.sign)
  public BigSignView mSign;
  @BindView(R.id.star_shower)
  public StarShower mStarShower;
  @BindView(R.id.top_left_starburst)
  public StarBurstRemixView mTopLeftStarburst;
  @BindView(R.id.top_right_starburst)
  public StarBurstRemixView mTopRightStarburst;

  public BigSlotsWinAnimation(Context context, AttributeSet attrs, int defStyleAttr, SoundPlayer soundPlayer) {
    super(context, null, defStyleAttr, soundPlayer);

    LayoutInflater.from(getContext())
      .inflate(R.layout.view_big_slots_win, this);
    // Binding has to follow inflation, because the views it looks up only exist once the layout
    // has been added to this view.
    ButterKnife.bind(this, this);

    // Hidden until the background-in animator starts, when its start listener makes it visible.
    mBackground.setVisibility(View.INVISIBLE);

    // 0.38 × 2000 rounds to 760, which all four corner starbursts share.
    final long starburstDurationMs = Math.round(0.38F * 2000F);
    mBottomLeftStarburst.setUpAnimation(starburstDurationMs);
    mBottomRightStarburst.setUpAnimation(starburstDurationMs);
    mTopLeftStarburst.setUpAnimation(starburstDurationMs);
    mTopRightStarburst.setUpAnimation(starburstDurationMs);
  }

  private Animator getBackgroundInAnimation() {
    ObjectAnimator backgroundInAnimator =
      ObjectAnimator.ofFloat(mBackground, View.ALPHA, 0F, 1F);
    backgroundInAnimator.setDuration(Math.round(0.19F * 2000F));
    // Visibility is switched on at start, not in the constructor, so the background stays hidden
    // until its fade from alpha 0 begins.
    backgroundInAnimator.addListener(new SimpleStartAnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        mBackground.setVisibility(View.VISIBLE);
      }
    });

    animators.add(backgroundInAnimator);
    return backgroundInAnimator;
  }

  private Animator getBackgroundOutAnimation() {
    ObjectAnimator backgroundOutAnimator =
      ObjectAnimator.ofFloat(mBackground, View.ALPHA, 1F, 0F);
    backgroundOutAnimator.setDuration(Math.round(0.4F * 2000F));
    // Waits 1.6 × 2000 = 3200 and runs 0.4 × 2000 = 800, so the background is fully faded out 4000
    // after the set starts.
    backgroundOutAnimator.setStartDelay(Math.round(1.6F * 2000F));

    animators.add(backgroundOutAnimator);
    return backgroundOutAnimator;
  }

  private Animator getBalloonAnimation() {
    final AnimatorSet balloonsAnimator = mBalloons.createAnimatorSet(
      Math.round(1.04F * 2000F),
      Math.round(0.59F * 2000F),
      null
    );

    animators.add(balloonsAnimator);
    return balloonsAnimator;
  }

  private Animator getBurstAnimation() {
    Animator burstAnimator = mBurst.createAnimation(
      Math.round(0.21F * 2000F),
      Math.round(0.4F * 2000F)
    );
    animators.add(burstAnimator);
    return burstAnimator;
  }

  private Animator getSignIntroAnimation() {
    // Called with 0.38 and 0.4 of the 2000 scale, which are 760 and 800.
    final Animator signIntroAnimator = mSign.getIntroAnimation(
      Math.round(0.38F * 2000F),
      Math.round(0.4F * 2000F)
    );
    animators.add(signIntroAnimator);
    return signIntroAnimator;
  }

  private Animator getSignOutroAnimation() {
    final Animator signOutroAnimator = mSign.getOutroAnimation(
      Math.round(0.68F * 2000F),
      Math.round(0.9F * 2000F)
    );
    animators.add(signOutroAnimator);
    return signOutroAnimator;
  }

  private Animator getStarShowerAnimation() {
    Animator showerAnimator = mStarShower.buildShowerAnimation(
      Math.round(1.34F * 2000F),
      Math.round(0.33F * 2000F)
    );
    animators.add(showerAnimator);
    return showerAnimator;
  }

  @Override
  public int[] getSoundResourceIds() {
    // Lists the same two raw sounds that runAnimation schedules with playSoundDelayed.
    return new int[] {R.raw.balloons_down, R.raw.letter};
  }

  @Override
  public void runAnimation() {
    // Each child is added with its own play call and no with, after or before link, so all
    // children start together when the set starts. The order the viewer sees comes only from each
    // child's own start delay and duration.
    final AnimatorSet animatorSet = new AnimatorSet();

    animatorSet.play(getBackgroundInAnimation());
    animatorSet.play(getStarShowerAnimation());
    animatorSet.play(getSignIntroAnimation());
    animatorSet.play(getBurstAnimation());
    animatorSet.play(getBalloonAnimation());

    // The bottom pair waits 800 and the top pair waits 0.54 × 2000 = 1080, so the top corners
    // burst 280 after the bottom ones.
    animatorSet.play(playStarburstPair(
      mBottomLeftStarburst, mBottomRightStarburst, Math.round(0.4F * 2000F)));
    animatorSet.play(playStarburstPair(
      mTopLeftStarburst, mTopRightStarburst, Math.round(0.54F * 2000F)));

    animatorSet.play(getSignOutroAnimation());
    animatorSet.play(getBackgroundOutAnimation());

    // Both sounds are scheduled 800 after this call, matching the bottom starburst pair's delay.
    playSoundDelayed(R.raw.balloons_down, Math.round(0.4F * 2000F));
    playSoundDelayed(R.raw.letter, Math.round(0.4F * 2000F));

    /*
     * Set up our overall onEnd animator to cleanup the animation
     */
    animatorSet.addListener(new SimpleEndAnimatorListener() {
      @Override
      public void onEnd(Animator animator) {
        finishAnimation();
      }
    });

    // The outer set is tracked in animators as well, alongside each child the helpers added.
    animators.add(animatorSet);
    animatorSet.start();
  }

  /**
   * Pairs two starbursts so they run together after one shared delay. The set is recorded in
   * animators before it is returned for the caller to play.
   */
  public final Animator playStarburstPair(
    StarBurstRemixView leftBurst, StarBurstRemixView rightBurst, long startDelay) {

    final AnimatorSet animatorSet = new AnimatorSet();

    animatorSet.playTogether(
      leftBurst.getBurstAnimation(),
      rightBurst.getBurstAnimation()
    );
    animatorSet.setStartDelay(startDelay);

    animators.add(animatorSet);
    return animatorSet;
  }

  public static class Builder extends AnimationBuilder {
    @Override
    public Animation build() {
      // Creates the animation from the builder's inherited context and soundPlayer, with no
      // attributes and style 0.
      return new BigSlotsWinAnimation(context, null, 0, soundPlayer);
    }
  }

}
