/*
 * Shows the twinkle drawable as an image that starts transparent and can run one twinkle: a quick
 * fade-in and a slower fade-out while the image grows. Every constructor reaches init through the
 * three-argument one. getTwinkleAnimator only builds and configures the animator; the caller must
 * start it.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import pch.apps.pchslots.R;

public class TwinkleView extends AppCompatImageView {

    public TwinkleView(Context context) {
        this(context, null);
    }

    public TwinkleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinkleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setAdjustViewBounds(true);
        setImageResource(R.drawable.twinkle);
        // At runtime the view is hidden through alpha so the animator can reveal it. In the layout
        // editor it is fully opaque and has a preview background.
        setAlpha(isInEditMode() ? 1.0f : 0.0f);

        if (isInEditMode()) {
            setBackgroundResource(R.drawable.twinkle_preview_background);
        }
    }

    public ObjectAnimator getTwinkleAnimator(long duration, long startDelay) {
        // Alpha rises from 0 to 1 by progress fraction 0.2, then falls back to 0 at the end.
        // Meanwhile both scales grow from 0.35 to 1.2 over the whole duration, so the twinkle is
        // largest just as it vanishes.
        Keyframe keyframeA = Keyframe.ofFloat(0, 0);
        Keyframe keyframeB = Keyframe.ofFloat(0.2f, 1f);
        Keyframe keyframeC = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, keyframeA, keyframeB, keyframeC);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.35f, 1.2f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.35f, 1.2f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, scaleXHolder, scaleYHolder);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);

        return objectAnimator;
    }
}
