/*
 * Fills the view with a grid of white stars, one row per 400 ms slice of the requested duration,
 * and returns an unstarted animator that drops the rows in turn. Each star spins on both axes
 * while it falls and fades. Width and height are read while building, so the view must be laid out
 * first. With zero width, or a total under 400 ms, no stars are made and the set has no star
 * animations. The view itself is made visible when the returned set starts.
 */
package pch.apps.pchslots.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.text.builders.MessageBuilders;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.common.StarView;

/**
 * A view that fills its width with star views and animates them falling
 * with random rotations.
 */
public class StarShower extends FrameLayout {

    /**
     * Cleared and refilled on each build, in the same order as the children.
     */
    public List<StarView> stars = new ArrayList<>();

    public Random random = new Random();

    public StarShower(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setClipChildren(false);

    }

    public Animator buildShowerAnimation(long totalDuration, long startDelay) {


        // Number of 400 ms time slices in the total duration
        int timeIncrementsNumber = (int) (totalDuration / 400);

        // Child views are removed and the stars list is cleared, so a second call starts fresh.
        removeAllViews();
        stars.clear();

        int width = getWidth();
        int numPoints = timeIncrementsNumber;
        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.width_star);
        // With width 1080 and a star width of 90 there are 12 columns, so 7 slices give 84 stars.
        int columns = width / itemWidth;
        for (int i = 0; i < numPoints * columns; ++i) {
            // The index modulo columns gives the column; every star starts at y 0.
            int nextX = (i % columns) * itemWidth;
            int color = ContextCompat.getColor(getContext(), R.color.pchWhite);
            StarView nextStar = new StarView(getContext());
            nextStar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            nextStar.setY(0);
            nextStar.setX(nextX);
            nextStar.setColor(color);
            // Hidden until its rotation animator starts.
            nextStar.setVisibility(View.INVISIBLE);
            addView(nextStar);
            stars.add(nextStar);
        }

        AnimatorSet retVal = MessageBuilders.createAnimatorSet(startDelay);

        for (int i = 0; i < stars.size(); ++i) {
            // Stars are grouped into one row per 400 ms slice, then jittered up to 399 ms. The
            // list holds numPoints * columns stars, so the inner quotient is the column count.
            long delay = 400 * (int) Math.floor(i / (stars.size() / numPoints));
            delay += random.nextInt(400);
            long animationDuration = 2000;
            // Clamps each star so it ends by totalDuration: with 3000 ms, a star in the last row
            // at 2400 plus 300 jitter gets 300 ms. Since numPoints is totalDuration / 400 rounded
            // down, the largest delay is at most totalDuration minus 1, so the duration stays at
            // least 1 ms.
            if (totalDuration <= delay + animationDuration) {
                animationDuration = totalDuration - delay;
            }
            final StarView circleView = stars.get(i);
            // Shortened stars fall proportionally less: 300 ms gives 0.15, so the drop ends at
            // 0.1125 of the height instead of 0.75.
            float change = animationDuration / 2000.0f;

            AnimatorSet starAnimatorSet = MessageBuilders.createAnimatorSet(delay);

            // Spin the star around both axes, starting from random angles
            Random rotationRandom = new Random();
            float startRotationY = rotationRandom.nextInt(360);
            // Each axis turns half a revolution by the middle and a full revolution by 90% of the
            // star's time.
            Keyframe[] rotationYKeyframes = {Keyframe.ofFloat(0.0f, startRotationY),
                    Keyframe.ofFloat(0.5f, startRotationY + 180.0f),
                    Keyframe.ofFloat(0.9f, startRotationY + 360.0f)};
            PropertyValuesHolder rotationYHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, rotationYKeyframes);
            float startRotationX = rotationRandom.nextInt(360);
            Keyframe[] rotationXKeyframes = {Keyframe.ofFloat(0.0f, startRotationX),
                    Keyframe.ofFloat(0.5f, 180.0f + startRotationX),
                    Keyframe.ofFloat(0.9f, startRotationX + 360.0f)};
            ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(circleView,
                    PropertyValuesHolder.ofKeyframe(View.ROTATION_X, rotationXKeyframes), rotationYHolder);
            rotationAnimator.setDuration(animationDuration);
            rotationAnimator.setStartDelay(0L);
            // Shows the star when its rotation starts, which comes after its row delay and jitter.
            rotationAnimator.addListener(new SimpleStartAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            circleView.setVisibility(View.VISIBLE);
                        }
                    }
            );
            starAnimatorSet.playTogether(rotationAnimator);

            // Fade the star out while it falls
            ObjectAnimator fallAnimator = ObjectAnimator.ofPropertyValuesHolder(circleView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, getHeight() * -0.1f,
                            change * 0.75f * getHeight()));
            fallAnimator.setDuration(animationDuration);
            starAnimatorSet.playTogether(fallAnimator);

            retVal.playTogether(starAnimatorSet);
        }

        retVal.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the whole shower once the outer set starts.
                setVisibility(View.VISIBLE);
            }
        });

        return retVal;
    }

}
