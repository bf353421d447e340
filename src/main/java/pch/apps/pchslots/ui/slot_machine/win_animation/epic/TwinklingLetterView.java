/*
 * Draws one letter tile of the sign: a centered image of the letter with a TwinkleView laid over
 * it. The twinkle's position and rotation come from XML attributes. The constructor reads those
 * attributes before building the children, because the letter drawable, twinkle width, offsets and
 * rotation are all applied as the children are created. At runtime the view starts invisible.
 * getAnchor reports a point in the parent's coordinates, centered horizontally and a quarter of
 * the way down.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pch.apps.pchslots.R;

public class TwinklingLetterView extends RelativeLayout {

    public int letterResId = R.drawable.tile_default;
    public float rotation = 0;
    /**
     * Without the width attribute, the twinkle gets a layout width of 0 pixels rather than
     * wrap_content.
     */
    public int width = 0;
    public int offsetX = 0;
    public int offsetY = 0;

    public TwinkleView twinkleView;

    public TwinklingLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Turning off clipping keeps an offset or rotated twinkle drawn even where it reaches past
        // this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        if (!isInEditMode()) {
            setVisibility(INVISIBLE);
        }

        if (attrs != null) {
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.TwinklingLetterView,
                    0,
                    0
            );
            try {
                // The attributes are read by position in R.styleable.TwinklingLetterView, so each
                // index depends on that styleable's attribute order.
                letterResId = ta.getResourceId(0, letterResId);
                width = ta.getDimensionPixelSize(2, width);
                offsetX = ta.getDimensionPixelSize(3, offsetX);
                offsetY = ta.getDimensionPixelSize(4, offsetY);
                rotation = ta.getFloat(1, rotation);
            } finally {
                ta.recycle();
            }
        }

        ImageView letterView = new ImageView(getContext());
        letterView.setAdjustViewBounds(true);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        letterView.setLayoutParams(layoutParams);
        letterView.setImageResource(letterResId);
        addView(letterView);

        LayoutParams slotParams = new RelativeLayout.LayoutParams(
                width,
                LayoutParams.WRAP_CONTENT
        );
        slotParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        twinkleView = new TwinkleView(getContext());
        twinkleView.setLayoutParams(slotParams);
        twinkleView.setRotation(rotation);
        // The view's left edge is still 0 at this point, so setX and setY store the offsets as
        // translation. After layout centers the twinkle, it sits offsetX and offsetY pixels away
        // from that centered position.
        twinkleView.setX(offsetX);
        twinkleView.setY(offsetY);
        addView(twinkleView);
    }

    /**
     * Integer division truncates the halves and quarters. For example, x = 200, width = 101, y =
     * 40 and height = 80 give the point (250, 60).
     */
    public PointF getAnchor() {
        return new PointF(
                getX() + getWidth() / 2,
                getY() + getHeight() / 4
        );
    }
}
