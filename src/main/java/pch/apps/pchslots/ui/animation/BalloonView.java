/*
 * Image view of one optionally tinted balloon that builds its own float-up animation. init picks
 * the drawable: exact white keeps the stock resource, and any other color tints a copy of its
 * first layer. getAnimator combines a vertical rise with a fade in and out, plus a sideways sway
 * with rotation, under one duration and start delay. The view becomes visible when the rise
 * starts.
 */
package pch.apps.pchslots.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;
import pch.apps.pchslots.R;

/**
 * View that represents a balloon.
 */
public class BalloonView extends AppCompatImageView {

    public static final int BASE_ROTATION_ANGLE = 20;
    public int balloonColor;
    public float amplitudeFactor;

    public BalloonView(Context context) {
        this(context, null);
    }

    public BalloonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BalloonView,
                    0, 0);

            try {
                balloonColor = styledAttributes.getColor(R.styleable.BalloonView_balloonColor, Color.WHITE);

            } finally {
                styledAttributes.recycle();
            }
        }

        // Only exact white skips tinting; with attrs null the color stays 0, which takes the tint
        // branch.
        if (balloonColor == Color.WHITE) {
            setImageResource(R.drawable.animation_balloon_production);
        } else {
            // mutate and a new drawable from its constant state give a separate copy, so the tint
            // does not spread to other users of the resource.
            LayerDrawable drawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.animation_balloon_production).mutate().getConstantState().newDrawable();
            drawable.getDrawable(0).setColorFilter(balloonColor, PorterDuff.Mode.SRC_ATOP);
            setImageDrawable(drawable);
        }

        if (isInEditMode()) {
            setAlpha(0.5F);
        } else {
            // Hidden until its rise animation starts; in the editor it is drawn half transparent
            // instead.
            setVisibility(INVISIBLE);
        }
    }

    public Animator getAnimator(long time, long delay, float amplitudeFactor, float mHideOffset, float mStartOffset) {
        // The pivot is centred and 35% down, so rotation swings the balloon around a point near
        // its top; this uses the current size, so the view needs to be laid out.
        setPivotY(getHeight() * 0.35F);
        setPivotX(getWidth() * 0.5F);

        AnimatorSet animator = new AnimatorSet();

        final PropertyValuesHolder translationPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, mStartOffset, mHideOffset);
        // Fades in over the first 20%, stays opaque until 85%, then fades out.
        Keyframe a0 = Keyframe.ofFloat(0, 0);
        Keyframe a1 = Keyframe.ofFloat(0.2f, 1f);
        Keyframe a2 = Keyframe.ofFloat(0.85F, 1f);
        Keyframe a3 = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder alphaKeyframeHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, a0, a1, a2, a3);

        ObjectAnimator myAnimator = ObjectAnimator.ofPropertyValuesHolder(this, translationPropertyValuesHolder, alphaKeyframeHolder);
        myAnimator.setInterpolator(new DecelerateInterpolator());

        myAnimator.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });

        // Turns the factor into pixels: a 200 px wide balloon with factor 0.35 stores 70, and
        // since the sine term peaks at 0.5, it sways at most 35 px each way.
        this.amplitudeFactor = getWidth() * amplitudeFactor;

        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(-1f, 1f);
        // The set carries the same start delay, so the sway begins that long after the rise, and
        // its -1 to 1 range covers one full sine period.
        mValueAnimator.setStartDelay(delay);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = (float) valueAnimator.getAnimatedValue();
                animate(floatValue);
            }
        });

        mValueAnimator.addListener(new SimpleEndAnimatorListener() {
            @Override
            public void onEnd(Animator animator) {
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).removeAllUpdateListeners();
                }
            }
        });

        // Duration set on the set overrides both children, so the rise and the sway share one
        // duration.
        animator.setDuration(time);
        animator.setStartDelay(delay);
        animator.playTogether(myAnimator, mValueAnimator);

        return animator;
    }

    private void animate(float factor) {

        // Halving caps the term at 0.5: at factor 0.5, sin is 1, giving half the amplitude in
        // offset and a 10° tilt.
        double baseSin = Math.sin(factor * Math.PI) / 2;

        setTranslationX((float) (amplitudeFactor * baseSin));
        setRotation((float) (BASE_ROTATION_ANGLE * baseSin));
    }
}
