/*
 * Draws text with an optional glow. When the glow width is positive, each draw first paints the
 * text as a blurred stroke in the glow color, then paints it normally on top, both inside a clip
 * rectangle. Glow color and width come from styled attributes, falling back to the current text
 * color and zero. A vertical on-screen range can suppress the glow pass, and margin factors can
 * narrow the clip horizontally when post-processing is on. The view also records a position
 * snapshot and exposes its size for callers that move it.
 */
package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatTextView;

import pch.apps.pchslots.R;

public class BaseGlowingTextView extends AppCompatTextView {

    public static final int DEFAULT_GLOW_WIDTH = 0;

    /**
     * The blur radius of 1 affects only the glow stroke; onDraw attaches this filter before the
     * stroke pass and removes it before the fill pass.
     */
    public BlurMaskFilter blurMaskFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
    public boolean postProcessEnabled = false;

    public float leftMarginFactor = 0.0f;
    public float rightMarginFactor = 0.0f;
    @Px
    public int mGlowWidth;
    @ColorInt
    public int mGlowColor;
    /**
     * Only top and bottom are read, against the view's on-screen y; left and right play no part.
     */
    public Rect drawingRange; // If drawingRange is null, it will always draw glow effect when draw called
    public Point originalPosition;

    public BaseGlowingTextView(Context context) {
        this(context, null);
    }

    public BaseGlowingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGlowingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A layout without glowColor therefore glows in its own text color, and the zero default
        // width leaves the glow pass off.
        mGlowColor = getCurrentTextColor();
        mGlowWidth = DEFAULT_GLOW_WIDTH;
        drawingRange = null;

        if (attrs != null) {
            // Recycling sits in finally so the typed array is released even when a lookup throws.
            TypedArray typedArray = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.GlowingBreakeableAnimatedTextView, 0, 0);
            try {
                mGlowColor = typedArray.getColor(R.styleable.GlowingBreakeableAnimatedTextView_glowColor, mGlowColor);
                mGlowWidth = typedArray.getDimensionPixelSize(R.styleable.GlowingBreakeableAnimatedTextView_glowWidth, mGlowWidth);
            } finally {
                typedArray.recycle();
            }
        }

        // Color 0 is fully transparent, so this shadow layer paints nothing visible by itself.
        setShadowLayer(8.0f, 0, 0, 0);
    }

    /**
     * Returns false when the view's on-screen top y lies outside drawingRange's top..bottom span,
     * inclusive at both ends. With range top 100 and bottom 800, y 900 gives false and y 800 gives
     * true. With no range it always returns true.
     */
    private boolean isDoubleDrawEnabled() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);

        if (drawingRange != null) {
            if (drawingRange.top > location[1])
                return false;
            if (drawingRange.bottom < location[1])
                return false;
        }

        return true;
    }

    /**
     * Overwrites rect in place: the result starts at 0,0, keeps the full height and trims the
     * width by the two factors, so earlier left/top offsets are dropped. For example, width 200
     * with left 0.1 and right 0.25 gives left 20 and right round(200*0.75)=150, so the result is
     * (20,0,150,height). Factors outside 0..1 throw.
     */
    public void calculatePostProcessedRectangle(Rect rect) {
        if(leftMarginFactor < 0 || leftMarginFactor > 1 || rightMarginFactor < 0 || rightMarginFactor > 1)
            throw new RuntimeException("Margin factors must be in the drawingRange of 0-1");

        int leftPosition = Math.round((rect.width()) * leftMarginFactor);
        int rightPosition = Math.round((rect.width()) * (1.0f - rightMarginFactor));
        int topPosition = 0;
        int bottomPosition = rect.height();

        rect.set(leftPosition, topPosition, rightPosition, bottomPosition);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // A width of zero or less takes the plain path with no save, clip or second pass.
        if (mGlowWidth > 0) {
            int saveCount = canvas.save();
            Rect clipBounds = canvas.getClipBounds();
            // The negative inset grows the rectangle by twice the glow width on every side before
            // any narrowing; width 5 adds 10 px per side.
            clipBounds.inset(-2 * mGlowWidth, -2 * mGlowWidth);
            if (isPostProcessEnable()) {
                calculatePostProcessedRectangle(clipBounds);
            }

            if (isDoubleDrawEnabled()) {
                // The clip is applied only when the glow pass runs. It stays in force for the
                // normal pass too, since restore comes after both.
                canvas.clipRect(clipBounds);
                int savedTextColor = getCurrentTextColor();
                Paint paint = getPaint();
                boolean inEditMode = isInEditMode();

                // In the layout editor the blur is skipped and the glow is shown green with three
                // times the stroke width.
                if (!inEditMode) {
                    this.getPaint().setMaskFilter(blurMaskFilter);
                    this.setTextColor(mGlowColor);
                    paint.setStrokeWidth(mGlowWidth);
                } else {
                    this.setTextColor(Color.GREEN);
                    paint.setStrokeWidth(mGlowWidth * 3);
                }

                // The stroke pass runs super.onDraw with the temporary color, style and filter.
                // Color, FILL style and no filter are then put back so the second super.onDraw
                // paints ordinary text over the glow.
                paint.setStyle(Paint.Style.STROKE);
                super.onDraw(canvas);
                this.setTextColor(savedTextColor);
                paint.setStyle(Paint.Style.FILL);
                this.getPaint().setMaskFilter(null);
            }

            super.onDraw(canvas);
            // Undoes the clip taken in this draw so it does not leak to later drawing on the
            // canvas.
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
    }

    public float getLeftMarginFactor() {
        return leftMarginFactor;
    }

    public float getRightMarginFactor() {
        return rightMarginFactor;
    }

    public boolean isPostProcessEnable() {
        return postProcessEnabled;
    }


    public void setDrawingRange(Rect drawingRange) {
        this.drawingRange = drawingRange;
    }

    public void setGlowWidth(@Px int mGlowWidth) {
        this.mGlowWidth = mGlowWidth;
    }

    public void setGlowColor(@ColorInt int mGlowColor) {
        this.mGlowColor = mGlowColor;
    }

    public void setLeftMarginFactor(float leftMarginFactor) {
        this.leftMarginFactor = leftMarginFactor;
    }

    public void setRightMarginFactor(float rightMarginFactor) {
        this.rightMarginFactor = rightMarginFactor;
    }

    public void setPostProcessEnabled(boolean postProcessEnabled) {
        this.postProcessEnabled = postProcessEnabled;
    }

    public Rect getDrawingRange() {
        return drawingRange;
    }

    public int getGlowColor() {
        return mGlowColor;
    }

    public int getGlowWidth() {
        return mGlowWidth;
    }

    public int getObjectWidth() {
        return this.getWidth();
    }

    public int getObjectHeight() {
        return this.getHeight();
    }

    /**
     * Stores getX/getY truncated to int; getOriginalPosition returns null until this is called.
     */
    public void setOriginalPosition() {
        originalPosition = new Point((int) getX(), (int) getY());
    }

    public Point getOriginalPosition() {
        return originalPosition;
    }
}
