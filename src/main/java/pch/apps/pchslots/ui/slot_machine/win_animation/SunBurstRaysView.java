/*
 * Shows a rays image that is inflated from a layout into this frame and optionally tinted by an
 * XML colour string, and builds a rotation animator for it.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pch.apps.pchslots.R;

public class SunBurstRaysView extends FrameLayout {
    public SunBurstRaysView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SunBurstRaysView, 0, 0);
        try {
            // The tint is kept as a string; Color.parseColor throws IllegalArgumentException if it
            // is not a recognised colour.
            tintColor = a.getString(0);
        } finally {
            a.recycle();
        }

        inflate(getContext(), R.layout.view_sun_burst_rays, this);
        // Lets the rays draw outside this view's bounds as they rotate and scale.
        setClipChildren(false);

        raysImage = findViewById(R.id.rays);
        if (tintColor != null) {
            raysImage.setColorFilter(Color.parseColor(tintColor));
        }
    }

    public String tintColor = null;
    public ImageView raysImage;

    public Animator createRotationAnimator(long duration, long startDelay) {
        // Rotates 36 degrees per second of duration, using long integer arithmetic that truncates:
        // 2500 ms gives 900000 / 10000 = 90 degrees.
        float rotations = 360L * duration / 10000L;
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(raysImage, ROTATION, 0, rotations);
        rotationAnimator.setDuration(duration);
        rotationAnimator.setStartDelay(startDelay);
        return rotationAnimator;
    }
}
