/*
 * Animates one bill image: it starts offset toward a given point, slides back to its own layout
 * position while rotating between two angles, and fades in and then out on a keyframe curve.
 * initForXML fills the angles from XML attributes when the view is inflated. getFadeInAnimation
 * measures the starting offset from the view's current x and y, so the result depends on where the
 * view has been laid out, and it returns an animator that the caller must start.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import pch.apps.pchslots.R;

/**
 * Custom imageview for defining the bill icon.
 * Encapsulates bill-animation logic.
 */

public class Bill extends AppCompatImageView {

    /**
     * Built from code, no attributes are read, so both angles keep their default of 0.
     */
    public Bill(Context context) {
        super(context);
    }

    public Bill(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initForXML(attrs);
    }

    public Bill(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initForXML(attrs);
    }

    /**
     * End rotation in degrees, reached as the bill settles back into place.
     */
    public int mFinalAngle;
    public int mInitialAngle;

    /**
     * Calculates the distance from bill's center to its final point
     *
     * @param endPoint point which is the end point of coordinate axis
     * @return distance point
     */
    private Point calculateDistanceFromCenter(Point endPoint) {
        // When the point and x share a sign, the offset is the point minus x: x 100 and point 300
        // give 200. Otherwise it is the sum of their magnitudes, positive if x is negative and
        // negative if not: x -20 and point 30 give 50, x 100 and point -50 give -150. The float
        // position is truncated to int.
        int xDistance;
        if ((endPoint.x > 0 && getX() > 0) || (endPoint.x < 0 && getX() < 0))
            xDistance = ((int) getX() - endPoint.x) * -1;
        else
            xDistance = (getX() < 0) ? (int) Math.abs(getX()) + Math.abs(endPoint.x) : ((int) Math.abs(getX()) + Math.abs(endPoint.x)) * -1;

        int yDistance;
        if ((endPoint.y > 0 && getY() > 0) || (endPoint.y < 0 && getY() < 0))
            yDistance = ((int) getY() - endPoint.y) * -1;
        else
            yDistance = (getY() < 0) ? (int) Math.abs(getY()) + Math.abs(endPoint.y) : ((int) Math.abs(getY()) + Math.abs(endPoint.y)) * -1;

        return new Point(xDistance, yDistance);
    }

    public Animator getFadeInAnimation(long delay, long dur, Point translationPoint) {
        // Alpha as fractions of dur: hidden until 20%, 0.2 at 25%, opaque at 30%, held until 85%,
        // gone at 100%. With dur 1000 the bill is invisible for 200 ms, fully shown from 300 to
        // 850 ms, then fades out.
        Keyframe keyFadeInStart = Keyframe.ofFloat(0f, 0f);
        Keyframe keyFadeInA = Keyframe.ofFloat(0.2f, 0f);
        Keyframe keyFadeInMiddle = Keyframe.ofFloat(0.25f, 0.2f);
        Keyframe keyFadeInEnd = Keyframe.ofFloat(0.30f, 1f);
        Keyframe keyFadeOutStart = Keyframe.ofFloat(0.85f, 1f);
        Keyframe keyFadeOutEnd = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, keyFadeInStart,
                keyFadeInA, keyFadeInMiddle, keyFadeInEnd,
                keyFadeOutStart, keyFadeOutEnd);

        Point distantFromCenterpoint = calculateDistanceFromCenter(translationPoint);

        // Translations run from the offset to 0, so the bill ends at its layout position with no
        // translation left.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, distantFromCenterpoint.y, 0),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, distantFromCenterpoint.x, 0),
                PropertyValuesHolder.ofFloat(View.ROTATION, mInitialAngle, mFinalAngle),
                alphaValuesHolder);

        animator.setDuration(dur);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Both angles are reset first, so a null set or missing attributes leave them at 0.
     */
    public void initForXML(AttributeSet attrs) {
        mInitialAngle = 0;
        mFinalAngle = 0;
        if (attrs == null) return;
        Context ctx = getContext();
        TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.Bill, 0, 0);
        try {
            // Indices 0 and 1 are the first two entries of the Bill styleable, in declared order.
            mInitialAngle = a.getInt(0, mInitialAngle);
            mFinalAngle = a.getInt(1, mFinalAngle);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading a value throws.
            a.recycle();
        }
    }
}
