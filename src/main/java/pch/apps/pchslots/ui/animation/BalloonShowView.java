/*
 * Hosts five balloon views in an inflated background layout and builds one AnimatorSet that floats
 * them all up together. Styled attributes can override the width factor and the layout, and the
 * view scales itself once so that its width becomes that fraction of the screen width. The
 * per-balloon timing and sway setups are created on the first measure, so createAnimatorSet relies
 * on the view being measured first. Setups are matched to balloonViews by index.
 */
package pch.apps.pchslots.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pch.apps.pchslots.R;

/**
 * View that shows balloon animations with a customizable background layout and scale factor.
 */
public class BalloonShowView extends LinearLayout {
    /**
     * Maps drawing position to child index: child 1 is drawn first and child 0 last, so child 0
     * ends up on top. The array has five entries, so the layout must have at most five children.
     */
    public static final int[] DRAWING_ORDER = new int[]{1, 3, 4, 2, 0};

    public float scaleFactor = 0.85F;
    public Point screenSize;
    public boolean scaleApplied = false;
    public boolean setupsCreated = false;

    /**
     * Array order differs from the id numbering: balloon_2 is index 0 and takes the first setup.
     */
    @BindViews({R.id.balloon_2, R.id.balloon_1, R.id.balloon_3, R.id.balloon_4, R.id.balloon_5}) public BalloonView[] balloonViews;

    public ArrayList<AnimationSetup> setups;

    public BalloonShowView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int layoutId = R.layout.balloon_show_background_production;

        if(attrs != null) {
            TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BalloonShowView,
                    0, 0);

            try {
                scaleFactor = styledAttributes.getFloat(R.styleable.BalloonShowView_bsv_finalFactor, scaleFactor);
                layoutId = styledAttributes.getResourceId(R.styleable.BalloonShowView_bsv_background_layout, layoutId);
            } finally {
                styledAttributes.recycle();
            }
        }

        inflate(getContext(), layoutId, this);
        ButterKnife.bind(this, this);
        setChildrenDrawingOrderEnabled(true);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenSize = new Point();
        if(wm != null) wm.getDefaultDisplay().getSize(screenSize);
    }

    public final void applyScale() {

        if (isInEditMode() || getWidth() == 0 || scaleApplied) return;
        scaleApplied = true;
        // Example: a 1080 px wide screen, factor 0.85 and a view 600 px wide give a scale of 1.53;
        // a zero width returns early above, avoiding division by zero.
        float scale = screenSize.x * scaleFactor / getWidth();

        setScaleX(scale);
        setScaleY(scale);
    }

    public AnimatorSet createAnimatorSet(long balloonPerformanceTime, long startDelay, final BalloonsAnimatorListener listener) {

        // Balloons start half a screen below the view's bottom and end half a screen above its
        // top: with a 1920 px screen and an 800 px tall view, they travel from 1760 to -960.
        float mHideOffset = - screenSize.y * 0.5f;
        float mStartOffset = getHeight() + screenSize.y * 0.5f;

        applyScale();

        AnimatorSet animatorSet = new AnimatorSet();

        ArrayList<Animator> animatorList = new ArrayList<>();

        for (int i = 0; i < balloonViews.length; i++) {

            final AnimationSetup animationSetup = setups.get(i);

            // Example: a 4000 ms performance with the first setup (0.77, 0.09) gives a 3080 ms
            // duration and a 360 ms inner delay.
            long deltaTime = Math.round(balloonPerformanceTime * animationSetup.durationFraction);
            long insideDelay = Math.round(balloonPerformanceTime * animationSetup.delayFraction);

            animatorList.add(balloonViews[i].getAnimator(deltaTime, insideDelay, animationSetup.amplitude, mHideOffset, mStartOffset));

            // Only the first balloon's animator gets the start listener, so onStart fires once per
            // set.
            if (i == 0 && listener != null) {
                animatorList.get(i).addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onStart();
                    }
                });
            }
        }

        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(startDelay);

        return animatorSet;
    }

    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        return DRAWING_ORDER[drawingPosition];
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Built once; each setup is a duration fraction, an inner delay fraction and a sway
        // amplitude, in that order.
        if (!setupsCreated) {
            setupsCreated = true;
            setups = new ArrayList<>();
            setups.add(new AnimationSetup(0.77f, 0.09f, 0.35f));
            setups.add(new AnimationSetup(0.82f, 0.16f, 0.5f));
            setups.add(new AnimationSetup(0.91f, 0.02f, 0.45f));
            setups.add(new AnimationSetup(0.86f, 0.00f, 0.4f));
            setups.add(new AnimationSetup(0.86f, 0.09f, 0.10f));
        }

        // Called again on every measure until a width is available after layout.
        applyScale();
    }

    public interface BalloonsAnimatorListener {
        void onStart();
    }

    public static class AnimationSetup {
        public float durationFraction;
        public float delayFraction;
        public float amplitude;

        public AnimationSetup(float durationFraction, float delayFraction, float amplitude) {
            this.durationFraction = durationFraction;
            this.delayFraction = delayFraction;
            this.amplitude = amplitude;
        }
    }
}
