/*
 * Adds a tinted glow image over its superclass's radiation effect, and fades that glow in and out
 * while the radiation runs. The constructors set the glow drawable and both tints, either from XML
 * attributes or from arguments. They then build the glow image and apply MULTIPLY colour filters
 * to it and to the superclass's radiation image. createGlowAnimator returns the superclass's
 * radiation animator with a listener that starts a separate alpha animation on the glow image when
 * the radiation starts.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import pch.apps.pchslots.R;

import pch.apps.libraries.ui.common.RadiationView;

public class GlowingRadiationView extends RadiationView {
    public GlowingRadiationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlowingRadiationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers have already run after super(), so any attribute left unset keeps the
        // default drawable or the white tint.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, pch.apps.pchslots.R.styleable.GlowingRadiationView, 0, 0);
            try {
                // Attributes are read by index in the styleable: 0 for the glow drawable, 1 for
                // the glow tint, 2 for the radiation tint.
                glowImageResId = a.getResourceId(0, glowImageResId);
                radiationColor = a.getColor(2, radiationColor);
                glowColor = a.getColor(1, glowColor);
            } finally {
                a.recycle();
            }
        }
        // The glow image must exist before its tint can be set, so initGlowImage runs ahead of the
        // colour filters.
        initGlowImage();
        glowImage.setColorFilter(glowColor, PorterDuff.Mode.MULTIPLY);
        getRadiationImageView().setColorFilter(radiationColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Built in code, as FireworkView does: the glow image and both tints are given directly.
     */
    public GlowingRadiationView(Context context, @DrawableRes int glowImageResId, @ColorInt int radiationColor, @ColorInt int glowColor) {
        super(context, null, 0);
        // These assignments run after the field initializers, so the arguments replace the
        // defaults.
        this.glowImageResId = glowImageResId;
        this.radiationColor = radiationColor;
        this.glowColor = glowColor;
        initGlowImage();
        glowImage.setColorFilter(glowColor, PorterDuff.Mode.MULTIPLY);
        getRadiationImageView().setColorFilter(radiationColor, PorterDuff.Mode.MULTIPLY);
    }

    @DrawableRes public int glowImageResId = R.drawable.glow_default;
    @ColorInt public int radiationColor = ContextCompat.getColor(getContext(), R.color.white);
    @ColorInt public int glowColor = ContextCompat.getColor(getContext(), R.color.white);

    public ImageView glowImage;

    public final void initGlowImage() {
        FrameLayout.LayoutParams glowImageLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        glowImage = new ImageView(getContext());
        glowImage.setImageResource(glowImageResId);
        glowImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glowImage.setLayoutParams(glowImageLayout);
        // In the layout editor the glow stays opaque so it shows in previews; at run time it
        // starts hidden until the glow animation raises its alpha.
        if (!isInEditMode()) {
            glowImage.setAlpha(0F);
        }
        addView(glowImage);
    }

    public ObjectAnimator createGlowAnimator(final long duration, long delay) {
        // Example: a duration of 500 gives a 75 ms delay and a 350 ms glow, so the glow ends at
        // 425 ms, 85% of the radiation's duration.
        final long startDelay = Math.round(duration * 0.15);
        final long glowDuration = Math.round(duration * 0.7);
        ObjectAnimator radiateAnimation = createRadiationAnimator(duration, delay, 4F);
        radiateAnimation.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                // Seven keyframes split the glow into six equal steps: it reaches full brightness
                // one sixth of the way in, then fades back to 0. The delay counts from the moment
                // the radiation actually starts.
                ObjectAnimator animator = ObjectAnimator.ofFloat(glowImage, ALPHA, 0F, 1.0F, 0.95F, 0.85F, 0.5F, 0.25F, 0F);
                animator.setStartDelay(startDelay);
                animator.setDuration(glowDuration);
                animator.start();
            }

            @Override public void onAnimationEnd(Animator animation) {
                // With the listener gone, starting the same animator again launches no glow.
                animation.removeAllListeners();
            }

            @Override public void onAnimationCancel(Animator animation) {
                animation.removeAllListeners();
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        return radiateAnimation;
    }
}
