/*
 * Builds a burst of StarView children that move out to two rings of jittered points while their
 * alpha, rotation and scale animate, and plays them as one staggered AnimatorSet. Settings come
 * from XML attributes or from the programmatic constructors through init. When autoStart is false
 * these build at once; otherwise a caller must call setUpAnimation or buildAnimation first.
 * buildAnimation computes fifteen end points, adds one star per point and chains their animators
 * 20 ms apart into burstAnimatorSet. startAnimation with no view animation plays that set with a
 * cleanup listener and a SimpleEndListener that calls completeListener; stopAnimation cancels
 * without telling it.
 */
package pch.apps.pchslots.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.common.StarView;

/**
 * This view generates a random starburst based on the configuration parameters
 * provided.
 */
public class StarBurstRemixView extends RelativeLayout {
    /**
     * Supplies the 0 to 39 pixel jitter of each burst point's center.
     */
    public Random random = new Random();
    /**
     * Copied onto burstAnimatorSet when it is built, so a later change needs a rebuild; only the
     * XML constructor can set a nonzero value.
     */
    public int startDelay;
    /**
     * Applied to the whole view in onMeasure, not to single stars.
     */
    public float scale;
    public int color;
    public float distance;
    /**
     * Picks the star look in getStarView (2 tinted logo layers, 4 confetti image, otherwise a
     * plain color) and the alpha keyframes in addStarAnimator.
     */
    public int mode;
    /**
     * Built only in mode 2 and shared by every star of this view.
     */
    public LayerDrawable layerDrawable;
    /**
     * Null until the first build; each build replaces it.
     */
    public AnimatorSet burstAnimatorSet;
    public int duration;
    /**
     * Read only by the XML constructor: when false the burst is built there, when true nothing is
     * built until setUpAnimation or buildAnimation.
     */
    public boolean autoStart;

    public interface StarburstCompleteListener {
        void onComplete();
    }

    /**
     * Told by SimpleEndListener when a burst started through startAnimation ends; stopAnimation
     * removes that listener first, so it is not told.
     */
    public StarburstCompleteListener completeListener;

    public StarBurstRemixView(Context context, float scale, float distance, int color) {
        super(context, null, 0);
        // Mode 2 with autoStart, so the tinted logo is prepared but no burst is built.
        init(scale, distance, color, 2, true);
    }

    public StarBurstRemixView(Context context, int mode, float scale, float distance) {
        super(context, null, 0);
        // White stars in the given mode; as with the constructor above, nothing is built until
        // setUpAnimation.
        init(scale, distance, Color.WHITE, mode, true);
    }

    public StarBurstRemixView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setClipChildren(false);
        // Defaults that any attribute left out of the XML keeps.
        this.color = Color.WHITE;
        this.startDelay = 0;
        this.scale = 1.0f;
        this.distance = 0.0f;
        this.autoStart = false;
        this.mode = 0;
        this.duration = 1000;

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StarBurstRemixView, 0, 0);
            try {
                this.color = a.getColor(R.styleable.StarBurstRemixView_color, this.color);
                this.scale = a.getFloat(R.styleable.StarBurstRemixView_scale, scale);
                this.startDelay = a.getInt(R.styleable.StarBurstRemixView_startDelay, this.startDelay);
                this.distance = a.getFloat(R.styleable.StarBurstRemixView_distance, this.distance);
                this.autoStart = a.getBoolean(R.styleable.StarBurstRemixView_autoStart, this.autoStart);

                this.mode = a.getInt(R.styleable.StarBurstRemixView_mode, mode);
                this.duration = a.getInt(R.styleable.StarBurstRemixView_duration, duration);
            } finally {
                a.recycle();
            }
        }
        if (mode == 2) {
            // mutate gives this drawable its own state so the tint below does not change other
            // drawables from the same resource; the resource must be a LayerDrawable with at least
            // two layers, or the cast or getDrawable(1) fails.
            layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.logo_starburst_remix).mutate().getConstantState().newDrawable();
            // SRC_ATOP keeps layer 1's shape and alpha but paints it in this.color.
            layerDrawable.getDrawable(1).setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        }


        if (!autoStart) {
            // Builds with the XML duration here, whereas init builds with a fixed 1000 ms.
            buildAnimation(distance, duration);
        }

        previewInEditMode();
    }

    public final ArrayList<PointF> outerPoints = new ArrayList<>();
    public final ArrayList<PointF> innerPoints = new ArrayList<>();

    /**
     * Angle is in degrees from the positive x axis, and y grows downward, so positive angles point
     * below origin: origin (10, 20), radius 100 and angle 90 give (10, 120); angle 180 gives (-90,
     * 20).
     */
    public static PointF offsetPoint(PointF origin, float radius, float angle) {
        PointF retVal = new PointF();

        retVal.x = (float) (origin.x + radius * Math.cos(Math.toRadians(angle)));
        retVal.y = (float) (origin.y + radius * Math.sin(Math.toRadians(angle)));

        return retVal;
    }

    /**
     * Relays the end of the whole burst set to completeListener, which is read when the end fires.
     */
    public class SimpleEndListener implements Animator.AnimatorListener {

        public SimpleEndListener(Object o) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // startAnimation attaches this listener, so onComplete fires when the burst ends.
            if (completeListener != null) {
                completeListener.onComplete();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Stars are created invisible; this shows each one when its own animator starts, after its
     * stagger delay, and holds the star only through a WeakReference.
     */
    public static class BurstListener implements Animator.AnimatorListener {
        public WeakReference<StarView> viewRef;

        public BurstListener(StarView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (viewRef.get() != null) {
                viewRef.get().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    // Computes the end points of the stars: one ring at 1.5 times the distance and one at the
    // distance itself, each point offset from a slightly randomized center.
    private void setUpPoints(float distance) {
        // With distance 100, the seven innerPoints lie at radius 150 and the eight outerPoints at
        // radius 100, each measured from its own jittered center; inner points come first, so
        // their stars start first in the stagger.
        float innerDistance = distance * 1.5f;

        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, -180));
        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, -150));
        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, -108));
        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, 36));
        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, 108));
        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, 150));
        innerPoints.add(offsetPoint(getRandomCenterPoint(), innerDistance, 180));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, -170));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, -144));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, -72));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, -36));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, 0));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, 72));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, 144));
        outerPoints.add(offsetPoint(getRandomCenterPoint(), distance, 170));
    }

    /**
     * Each coordinate is a whole number from 0 to 39, so the jitter only shifts points right and
     * down.
     */
    private PointF getRandomCenterPoint() {
        PointF retVal = new PointF();

        retVal.x = random.nextInt(40) * 1.0f;
        retVal.y = random.nextInt(40) * 1.0f;

        return retVal;
    }

    private int getRandomDuration() {
        return random.nextInt(500) + 500;
    }

    /**
     * Each star starts invisible until BurstListener shows it; in mode 2 all stars share
     * layerDrawable.
     */
    @NonNull
    private StarView getStarView() {
        StarView newStarView;
        newStarView = new StarView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newStarView.setLayoutParams(params);
        newStarView.setAlpha(1.0f);
        newStarView.setVisibility(INVISIBLE);
        if (mode == 2) {
            newStarView.setLayerDrawable(layerDrawable);
        } else if (mode == 4) {
            newStarView.setImageResource(R.drawable.confetti_flat);
        } else {
            newStarView.setColor(color);
        }

        return newStarView;
    }

    /**
     * Used by the programmatic constructors; it resets startDelay to 0 and, when autoStart is
     * false, builds with a fixed 1000 ms duration.
     */
    public final void init(float scale, float distance, int color, int mode, boolean autoStart) {
        setClipChildren(false);
        this.color = color;
        this.startDelay = 0;
        this.scale = scale;
        this.distance = distance;
        this.mode = mode;
        if (mode == 2) {
            // The same tinted copy that the XML constructor builds for mode 2.
            layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.logo_starburst_remix).mutate().getConstantState().newDrawable();
            layerDrawable.getDrawable(1).setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        }
        if (!autoStart) {
            buildAnimation(this.distance, 1000L);
        }
        previewInEditMode();
    }

    /**
     * Removes every listener from each animator, then empties the given list.
     */
    public final void clearAnimators(ArrayList<Animator> animators) {
        for (Animator a : animators) {
            a.removeAllListeners();
        }
        animators.clear();
    }

    /**
     * Each call replaces the points and stars of the one before, so a burst has 15 stars.
     */
    public final void buildAnimation(float distance, long duration) {
        // Clearing both lists and all children first keeps one build from adding to the last;
        // removeAllViews also drops the edit-mode preview star.
        innerPoints.clear();
        outerPoints.clear();
        removeAllViews();
        setUpPoints(distance);

        burstAnimatorSet = new AnimatorSet();

        ArrayList<ObjectAnimator> animators = new ArrayList<>();

        int numInnerPoints = innerPoints.size();
        for (int i = 0; i < numInnerPoints; ++i) {
            // Inner stars grow to full size and turn to -45 degrees; the outer stars below grow to
            // 0.45 and turn to +45.
            addStarAnimator(animators, 1.0f, -45, duration, innerPoints.get(i));
        }
        int numOuterPoints = outerPoints.size();
        for (int i = 0; i < numOuterPoints; ++i) {
            addStarAnimator(animators, 0.45f, 45, duration, outerPoints.get(i));
        }

        ObjectAnimator[] animatorsArray = animators.toArray(new ObjectAnimator[animators.size()]);

        for (int i = 0; i < animatorsArray.length; ++i) {
            // after(long) puts a delay of that length before the star's animator, so star i begins
            // i * 20 ms into the set; with fifteen stars the last begins at 280 ms, and the set
            // runs duration plus 280 ms after startDelay.
            burstAnimatorSet.play(animatorsArray[i])
                    .after(i * 20);
        }

        // Read at build time, so the set keeps the delay it had when built.
        burstAnimatorSet.setStartDelay(startDelay);
    }

    public final void addStarAnimator(ArrayList<ObjectAnimator> animators, float scale, float rotation, long duration, PointF point) {

        // The star is added to the view before its animator is made and stays invisible until that
        // animator starts.
        StarView star = getStarView();

        addView(star);

        // Moves the star from where it sits at creation by the point's offset.
        PropertyValuesHolder xPropertyHolder = PropertyValuesHolder.ofFloat(X, star.getX(), star.getX() + point.x);
        PropertyValuesHolder yPropertyHolder = PropertyValuesHolder.ofFloat(Y, star.getY(), star.getY() + point.y);

        Keyframe[] keyframeArray;

        // Alpha curves by mode: 1 fades straight from 1 to 0; 2 stays hidden until 0.95, flashes
        // to 1 by 0.99 and drops at the end; 3 and 4 hold 1 until 0.95; any other mode dims to
        // 0.05 by 0.8, flashes back to 1 at 0.9 and fades out.
        switch (mode) {
            case 1:
                keyframeArray = new Keyframe[]{Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 0)};
                break;
            case 2:
                keyframeArray = new Keyframe[]{Keyframe.ofFloat(0, 0), Keyframe.ofFloat(0.95f, 0), Keyframe.ofFloat(0.96f, 0.8f), Keyframe.ofFloat(0.99f, 1), Keyframe.ofFloat(1.0f, 0)};
                break;
            case 3:
                keyframeArray = new Keyframe[]{Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(0.95f, 1.0f), Keyframe.ofFloat(1.0f, 0)};
                break;
            case 4:
                keyframeArray = new Keyframe[]{Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(0.95f, 1.0f), Keyframe.ofFloat(1.0f, 0)};
                break;
            default:
                keyframeArray = new Keyframe[]{Keyframe.ofFloat(0, 1.0f),
                        Keyframe.ofFloat(0.2f, 0.7f),
                        Keyframe.ofFloat(0.6f, 0.3f),
                        Keyframe.ofFloat(0.7f, 0.1f),
                        Keyframe.ofFloat(0.8f, 0.05f),
                        Keyframe.ofFloat(0.9f, 1.0f),
                        Keyframe.ofFloat(1.0f, 0)};
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(star,
                xPropertyHolder,
                yPropertyHolder,
                PropertyValuesHolder.ofKeyframe(ALPHA, keyframeArray),
                PropertyValuesHolder.ofFloat(ROTATION, 0, rotation),
                PropertyValuesHolder.ofFloat(SCALE_X, 0, scale),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0, scale));

        if (objectAnimator != null) {
            objectAnimator.setDuration(duration);
            // Keyframe fractions are taken after this interpolator, which maps elapsed t to 1 - (1
            // - t)^6, so fraction 0.95 is reached at about t = 0.39; in a 1000 ms star the mode 2
            // flash starts near 390 ms.
            objectAnimator.setInterpolator(new DecelerateInterpolator(3));
            objectAnimator.addListener(new BurstListener(star));

            animators.add(objectAnimator);
        }
    }

    /**
     * Only in the layout editor: adds one visible star that fills the view and is centered in it,
     * so the preview shows something.
     */
    public void previewInEditMode() {
        if (isInEditMode()) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_IN_PARENT);

            FrameLayout circleView = getStarView();
            circleView.setLayoutParams(params);
            circleView.setVisibility(View.VISIBLE);
            addView(circleView);
        }
    }

    /**
     * Each call adds a cleanup listener. Once the set ends or is cancelled, that listener strips
     * every child animator's listeners, the BurstListeners included, and then the set's own.
     * Returns null before the first build.
     */
    public AnimatorSet getBurstAnimation() {
        if (burstAnimatorSet != null) {
            burstAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearAnimators(burstAnimatorSet.getChildAnimations());
                    burstAnimatorSet.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    clearAnimators(burstAnimatorSet.getChildAnimations());
                    burstAnimatorSet.removeAllListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        return burstAnimatorSet;
    }

    public long getTotalDuration() {
        // Fixed at startDelay plus 1000 ms, for example 1200 for a delay of 200, whatever duration
        // the burst was built with.
        return startDelay + 1000;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applied on every measure, so the view follows the scale field.
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setUpAnimation(long duration) {
        // Rebuilds with the stored distance, replacing the stars and the set.
        buildAnimation(distance, duration);
    }

    /**
     * With no view animation given, plays the burst and tells completeListener when it ends.
     */
    @Override
    public void startAnimation(Animation animation) {
        if (animation != null) {
            super.startAnimation(animation);
            return;
        }
        // The cleanup listener is added before SimpleEndListener; with no built set, nothing plays
        // and completeListener is never told.
        AnimatorSet burst = getBurstAnimation();
        if (burst != null) {
            burst.addListener(new SimpleEndListener(null));
            burst.start();
        }
    }

    /**
     * Stops the burst without telling completeListener.
     */
    public void stopAnimation() {
        if (burstAnimatorSet != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise call completeListener; the cleanup listener goes too, so the child
            // listeners stay.
            burstAnimatorSet.removeAllListeners();
            burstAnimatorSet.cancel();
        }
    }
}
