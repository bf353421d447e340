/*
 * Frame view placed over one winning symbol at the given location and size. It holds a wider,
 * translucent white glow and, on top of it, a white frame stroke, both filling the box. It also
 * builds a star burst view at the same position without adding it to the box. The box starts fully
 * transparent. Its nested listeners scale the glow from a looping progress value and recolour the
 * frame from a colour animator, and startFlash asks the reel manager to pulse the symbol.
 */
package pch.apps.pchslots.ui.slot_machine.paylines;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.slot_machine.ReelElementManager;

/**
 * Frame around the winning symbol of one reel: it glows, bursts, pulses the symbol and turns from
 * white to green.
 */
public class WhiteBox extends RelativeLayout {

    public final View frameView;
    public final View glowView;
    /**
     * This view is not a child of the box. Its x and y use the same coordinates as the box, so it
     * lines up only when it sits in the same parent.
     */
    public StarBurstRemixView burstView;
    public Animator.AnimatorListener cancelListener;
    /** Loop progress from 1 down to 0 while the glow pulses. */
    public float progress;

    public final ReelElementManager reelElementManager;
    public final int reelIndex;
    public final int rowIndex;
    public final Point location;
    public final Point size;
    private final GradientDrawable frame = new GradientDrawable();
    private final int strokeWidth;

    public WhiteBox(Context context, Point location, Point size, ReelElementManager reelElementManager, int reelIndex, int rowIndex) {
        super(context);
        this.location = location;
        this.size = size;
        this.reelElementManager = reelElementManager;
        this.reelIndex = reelIndex;
        this.rowIndex = rowIndex;
        // 4 dp rounded to whole pixels; at density 2.625 that is 10.5, which rounds to 11.
        strokeWidth = Math.round(4 * context.getResources().getDisplayMetrics().density);

        // The box is placed with x and y translation on fixed-size layout params rather than with
        // margins.
        setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));
        setX(location.x);
        setY(location.y);
        // The box starts fully transparent, so nothing shows until its alpha is raised.
        setAlpha(0f);

        GradientDrawable glow = new GradientDrawable();
        // The glow's stroke is three times as wide as the frame's, in white at alpha 160 of 255.
        glow.setStroke(strokeWidth * 3, Color.argb(160, 255, 255, 255));
        glowView = new View(context);
        glowView.setBackground(glow);
        // The glow starts transparent as well, apart from the box's own alpha.
        glowView.setAlpha(0f);
        // Added before the frame, so the frame draws on top of the glow.
        addView(glowView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The frame drawable is kept as a field so setFrameColor can stroke it again later.
        frame.setStroke(strokeWidth, Color.WHITE);
        frameView = new View(context);
        frameView.setBackground(frame);
        addView(frameView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        burstView = new StarBurstRemixView(context, 1.0f, 0f, Color.WHITE);
        burstView.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));
        burstView.setX(location.x);
        burstView.setY(location.y);
    }

    /** Places the burst at this fraction of the box's width. */
    public void setRightMargin(float rightMargin) {
        // Centres the burst on that fraction of the width. With x 100, width 80 and fraction 1,
        // the burst's left edge is 100+80-40=140, which puts its centre at 180, the box's right
        // edge.
        burstView.setX(location.x + size.x * rightMargin - size.x / 2f);
    }

    /** Pulses the framed symbol for the given time. */
    public void startFlash(long time) {
        // Without a manager, nothing is pulsed.
        if (reelElementManager != null) {
            reelElementManager.scaleUpSymbol(reelIndex, rowIndex, time);
        }
    }

    public void setFrameColor(int color) {
        // The stroke width stays the same; only the colour changes.
        frame.setStroke(strokeWidth, color);
        frameView.invalidate();
    }

    /** Widens the glow while the loop runs and lets it settle back as progress reaches 0. */
    public static class WhiteBoxLoopAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private final WhiteBox box;

        public WhiteBoxLoopAnimatorListener(WhiteBox box) {
            this.box = box;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Expects a Float animator. The value is also stored in the box's progress field,
            // where other code can read it.
            box.progress = (float) animation.getAnimatedValue();
            // At progress 1 the glow is 1.12 times its size, and at 0 it is back to its normal
            // size.
            float scale = 1f + 0.12f * box.progress;
            box.glowView.setScaleX(scale);
            box.glowView.setScaleY(scale);
        }
    }

    /** Moves the frame's colour along the animator's colour values. */
    public static class WhiteBoxTransitionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private final WhiteBox box;

        public WhiteBoxTransitionAnimatorListener(WhiteBox box) {
            this.box = box;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Expects an animator that produces Int colours, such as one built with
            // ValueAnimator.ofArgb.
            box.setFrameColor((int) animation.getAnimatedValue());
        }
    }
}
