/*
 * Plays the epic win sequence: a background fade-in, a flash and a streak sweep, the sign intro,
 * fireworks, the sign outro with a starburst, and a background fade-out, with sounds cued to
 * match. The constructor inflates the layout into this view and binds the child views.
 * runAnimation then builds each part as its own animator, with a start delay measured from one
 * shared start, and plays them all in one AnimatorSet. finishAnimation is called when that set
 * ends. Every animator built here is also added to the animators collection from Animation.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.AnimationBuilder;
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;

public class EpicSlotsWinAnimation extends Animation {

    /**
     * Durations within animation
     */
    private final static float DURATION_BG_IN = 360f;
    /**
     * All times are in milliseconds and are rounded when handed to animators. Delays count from
     * the start of the main set, because all parts start together. For example, the background
     * fade-out runs from 5580 to 5580 + 420 = 6000 ms, the latest end among the values given here.
     */
    private final static float DURATION_BG_OUT = 420f;
    private final static float DELAY_BG_OUT = 5580f;
    private final static float DURATION_EPIC_SIGN_OUTRO = 510f;
    private final static float DURATION_SIGN_STARBURST = 1020f;
    private final static float DURATION_SIGN_FLASH = 210f;
    private final static float DELAY_SIGN_FLASH = 480f;
    private final static float DURATION_SIGN_STREAK = 390f;
    private final static float DELAY_SIGN_STREAK = 600f;
    private final static float DURATION_SIGN_ANIM = 990.00006f;
    private final static float DELAY_SIGN_ANIM = 510f;
    private final static float DURATION_FIREWORKS = 3360f;
    /**
     * The firework sound cues also use this delay. It converts burst times from the fireworks
     * view's own timeline to the main one.
     */
    private final static float DELAY_FIREWORKS = 990.00006f;
    /**
     * The outro sound, the sign outro and the sign starburst all share this delay, so all three
     * start together at 4800 ms.
     */
    private final static float DELAY_UNTIL_SIGN_OUTRO = 4800f;

    @BindView(R.id.epic_win_background)
    public View mBackground;

    @BindView(R.id.epic_win_sign)
    public EpicSignView mEpicSign;

    @BindView(R.id.epic_win_fireworks)
    public FireworksShowView mFireworks;

    @BindView(R.id.epic_win_flash)
    public ImageView mFlash;

    @BindView(R.id.epic_win_streak)
    public ImageView mStreak;


    public EpicSlotsWinAnimation(Context context, AttributeSet attrs, int defStyle, SoundPlayer soundPlayer) {
        super(context, null, defStyle, soundPlayer);

        // Inflating into this view must come before ButterKnife.bind, because the bind looks up
        // the ids among this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_epic_slots_win, this);
        ButterKnife.bind(this, this);

        new Handler();

        // The background and streak stay hidden until their animators start. The start listeners
        // set them visible then.
        mBackground.setVisibility(INVISIBLE);
        mStreak.setVisibility(INVISIBLE);
    }

    @Override
    public int[] getSoundResourceIds() {
        // Lists each raw sound that runAnimation plays. epic_firework_1 and epic_firework_2 are
        // played twice but listed once.
        return new int[]{
                R.raw.epic_intro,
                R.raw.epic_firework_1,
                R.raw.epic_firework_2,
                R.raw.epic_firework_3,
                R.raw.epic_outro
        };
    }

    @Override
    public void runAnimation() {
        // Every part is added with a bare play() and no before/after links, so all parts start at
        // once. Their own start delays lay out the timeline.
        final AnimatorSet mainAnimator = new AnimatorSet();
        mainAnimator.play(getBackgroundInAnimation());
        mainAnimator.play(getFlashAnimation());
        mainAnimator.play(getStreakAnimation());
        mainAnimator.play(getSignIntroAnimator());
        mainAnimator.play(getFireworksAnimator());
        mainAnimator.play(getSignOutroAnimator());
        mainAnimator.play(getSignStarsAnimator());
        mainAnimator.play(getBackgroundOutAnimation());

        playSound(R.raw.epic_intro);

        // The burst times are offsets within the fireworks animation, so adding the fireworks
        // delay places them on the main timeline. For example, a burst at 200 ms sounds at 200 +
        // 990 = 1190 ms. Indexes 0 to 4 are read, so a non-null array needs at least five entries.
        // A null array skips every firework sound.
        long[] bursts = mFireworks.getFireworksStart();
        long offset = Math.round(DELAY_FIREWORKS);
        if (bursts != null) {
            // The five bursts cycle through sounds 1, 2, 3, 1, 2, each at half volume.
            playSoundWithVolume(R.raw.epic_firework_1, 0.5f, bursts[0] + offset);
            playSoundWithVolume(R.raw.epic_firework_2, 0.5f, bursts[1] + offset);
            playSoundWithVolume(R.raw.epic_firework_3, 0.5f, bursts[2] + offset);
            playSoundWithVolume(R.raw.epic_firework_1, 0.5f, bursts[3] + offset);
            playSoundWithVolume(R.raw.epic_firework_2, 0.5f, bursts[4] + offset);
        }

        playSoundDelayed(R.raw.epic_outro, Math.round(DELAY_UNTIL_SIGN_OUTRO));

        // The listener is on the whole set, so finishAnimation runs once, after every child
        // animator has ended.
        mainAnimator.addListener(new SimpleEndAnimatorListener() {
            @Override
            public void onEnd(Animator animator) {
                finishAnimation();
            }
        });
        animators.add(mainAnimator);
        mainAnimator.start();
    }

    private Animator getFlashAnimation() {
        // Widths are read when runAnimation builds this animator, so the view must already be laid
        // out. A zero width gives no movement.
        final PropertyValuesHolder translate = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, mFlash.getWidth());
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mFlash, translate);
        anim.setDuration(Math.round(DURATION_SIGN_FLASH));
        anim.setStartDelay(Math.round(DELAY_SIGN_FLASH));
        anim.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFlash.setVisibility(VISIBLE);

            }
        });
        animators.add(anim);
        return anim;
    }

    private Animator getBackgroundInAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mBackground, View.ALPHA, 0, 1);
        anim.setDuration(Math.round(DURATION_BG_IN));
        anim.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBackground.setVisibility(VISIBLE);
            }
        });
        animators.add(anim);
        return anim;
    }

    private Animator getStreakAnimation() {
        // The streak travels from just off the left edge, at minus its own width, to this view's
        // right edge. For example, a 100 px streak in a 1080 px view moves from -100 to 1080.
        final PropertyValuesHolder translate = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -mStreak.getWidth(), getWidth());
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mStreak, translate);
        anim.setDuration(Math.round(DURATION_SIGN_STREAK));
        anim.setStartDelay(Math.round(DELAY_SIGN_STREAK));
        anim.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mStreak.setVisibility(VISIBLE);
            }
        });
        animators.add(anim);
        return anim;
    }

    private Animator getFireworksAnimator() {
        // FireworksShowView builds its own set from the given duration and delay. The same delay
        // is used for the sound offsets in runAnimation.
        AnimatorSet anim = mFireworks.createAnimation(Math.round(DURATION_FIREWORKS), Math.round(DELAY_FIREWORKS));
        animators.add(anim);
        return anim;
    }

    private Animator getSignIntroAnimator() {
        AnimatorSet animatorSet = mEpicSign.createAnimation(
                Math.round(DURATION_SIGN_ANIM),
                Math.round(DELAY_SIGN_ANIM)
        );
        animators.add(animatorSet);
        return animatorSet;
    }

    private Animator getSignOutroAnimator() {
        AnimatorSet anim = mEpicSign.createAnimationOut(
                Math.round(DURATION_EPIC_SIGN_OUTRO),
                Math.round(DELAY_UNTIL_SIGN_OUTRO));
        animators.add(anim);
        return anim;
    }

    private Animator getBackgroundOutAnimation() {
        // No start listener is needed because the fade-in has already made the background visible.
        // The view stays visible at alpha 0 afterwards.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mBackground, View.ALPHA, 1, 0);
        anim.setDuration(Math.round(DURATION_BG_OUT));
        anim.setStartDelay(Math.round(DELAY_BG_OUT));
        animators.add(anim);
        return anim;
    }

    private Animator getSignStarsAnimator() {
        AnimatorSet anim = mEpicSign.createStarburstAnimation(
                Math.round(DURATION_SIGN_STARBURST),
                Math.round(DELAY_UNTIL_SIGN_OUTRO)
        );
        animators.add(anim);
        return anim;
    }

    public static class Builder extends AnimationBuilder {
        @Override
        public Animation build() {
            // Builds the animation from the context and soundPlayer held by AnimationBuilder, with
            // no attributes and style 0.
            return new EpicSlotsWinAnimation(context, null, 0, soundPlayer);
        }
    }
}
