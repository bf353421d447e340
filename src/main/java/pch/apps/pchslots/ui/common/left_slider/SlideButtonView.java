/*
 * Inflates a button made of a label and three arrow groups, and builds an entrance animation that
 * slides the whole view in from an x offset while the arrow groups fade and drift right one after
 * another. The slide takes 60% of the given duration, and the arrow timings are worked out from
 * that same slide time so the last arrow ends with the slide. Click listeners and text go to the
 * label, not to the frame. The caller gets the Animator back and must start it; the
 * SlideAnimatorListener is told when the slide itself begins.
 */
package pch.apps.pchslots.ui.common.left_slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import util.text.builders.MessageBuilders;

import pch.apps.libraries.ui.widgets.animations.AnimatedButton;
import pch.apps.pchslots.R;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;

public class SlideButtonView extends FrameLayout {

    @BindView(R.id.label)
    public AnimatedButton mLabel;

    /**
     * The order of this list sets the stagger: the set at index i starts 100*i ms after the first.
     */
    @BindViews({R.id.arrowSet1, R.id.arrowSet2, R.id.arrowSet3})
    public List<View> mArrowSetList = new ArrayList<>();

    public SlideButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // The layout must be inflated before binding, because the required lookups throw when an
        // id is not found among the children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_slide_button, this);
        ButterKnife.bind(this, this);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SlideButtonView,
                    0, 0);

            try {
                // Index 0 is the first attribute of the SlideButtonView styleable; if it is not
                // set in XML, getString returns null.
                String text = a.getString(0);
                mLabel.setText(text);
            } finally {
                // Recycling in finally returns the TypedArray even if setText throws.
                a.recycle();
            }
        }

        // Lets direct children draw outside this view's bounds while they are translated.
        setClipChildren(false);
    }

    public Animator buildSlideAnimator(long duration, long delay, float xOffset,
                                       final SlideAnimatorListener listener) {
        // animate slide from left
        long slideDuration = (long) (duration * 0.6f);

        // Moves from xOffset back to 0, so the view ends at its laid-out position.
        PropertyValuesHolder xSlideAnim = PropertyValuesHolder.ofFloat(TRANSLATION_X,
                xOffset, 0);
        ObjectAnimator slideAnimator = ObjectAnimator.ofPropertyValuesHolder(this, xSlideAnim);
        slideAnimator.setDuration(slideDuration);
        slideAnimator.setStartDelay(0);
        slideAnimator.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener must not be null, or this call fails when the animation starts.
                listener.onStart();
            }
        });

        // animate arrows
        AnimatorSet arrowFadeTransitionSet =
                MessageBuilders.createAnimatorSet((long) (duration * 0.4f));

        // Alpha holds at 1 for the first half of each arrow animation, then falls to 0 by the end.
        Keyframe frame1 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe frame2 = Keyframe.ofFloat(0.5f, 1.0f);
        Keyframe frame3 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder fadeAnim =
                PropertyValuesHolder.ofKeyframe(ALPHA, frame1, frame2, frame3);

        // 120 dp in pixels, for example 240 px at density 2, is how far each arrow set drifts
        // right.
        float maxExtra = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                120,
                getResources().getDisplayMetrics());

        Keyframe xFrame1 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe xFrame2 = Keyframe.ofFloat(1.0f, maxExtra);
        PropertyValuesHolder xAnim =
                PropertyValuesHolder.ofKeyframe(TRANSLATION_X, xFrame1, xFrame2);

        // Subtracting one 100 ms step per extra arrow set makes the last one end with the slide:
        // with three sets and a 600 ms slide, each runs 400 ms, starting at 0, 100 and 200 and
        // ending at 400, 500 and 600. The duration must be at least 334 ms so this stays
        // non-negative, since setDuration rejects negative values.
        long setAnimDuration = slideDuration - (100 * (mArrowSetList.size() - 1));

        for (int i = 0; i < mArrowSetList.size(); i++) {
            final View arrowSet = mArrowSetList.get(i);
            ObjectAnimator arrowFadeTransition =
                    ObjectAnimator.ofPropertyValuesHolder(arrowSet, fadeAnim, xAnim);
            arrowFadeTransition.setDuration(setAnimDuration);
            arrowFadeTransition.setStartDelay(100 * i);
            arrowFadeTransition.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Arrow sets are visible only while their own animation runs.
                    arrowSet.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Resetting on both end and cancel leaves the arrows hidden and back at x 0,
                    // ready for the next run.
                    arrowSet.setVisibility(INVISIBLE);
                    arrowSet.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    arrowSet.setVisibility(INVISIBLE);
                    arrowSet.setTranslationX(0);
                }
            });
            arrowFadeTransitionSet.playTogether(arrowFadeTransition);
        }

        // The slide and the arrow set run together; only this outer set carries the start delay,
        // so both are delayed by the same amount.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator);
        animatorSet.playTogether(arrowFadeTransitionSet);
        animatorSet.setStartDelay(delay);

        return animatorSet;
    }

    /**
     * Clicks are forwarded to the label, so taps on the frame outside the label do not reach l.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mLabel.setOnClickListener(l);
    }

    public void setText(String text) {
        this.mLabel.setText(text);
    }

    /**
     * Receives a callback when the slide animation starts, after any start delay.
     */
    public interface SlideAnimatorListener {

        void onStart();
    }
}
