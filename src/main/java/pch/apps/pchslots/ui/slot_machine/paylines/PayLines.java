/*
 * Builds a chain of line segments through a list of points and adds or removes those segments as
 * child views of a container, one segment at a time, driven by an animation. The constructor
 * inserts a midpoint between each pair of neighbouring points, gives each resulting segment an end
 * position on a 0 to 1 scale, and sizes the lines array to match. A segment's slot in lines is
 * non-null while its view is in the container. createAnimator sweeps a value from 0 to 1 and
 * switches each segment when the value enters that segment's interval.
 */
package pch.apps.pchslots.ui.slot_machine.paylines;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;

public class PayLines {

    /**
     * Segment endpoints after midpoint insertion; segment i runs from points[i] to points[i + 1].
     */
    public List<Point> points = new ArrayList<>();

    /**
     * Upper bound of each segment's interval on the 0..1 animation scale; the lower bound is the
     * previous entry, or 0 for the first segment.
     */
    public float[] positions;

    public ViewGroup container;

    public PayLine[] lines;
    public int lineColor;

    public PayLines(List<Point> fromPoints, ViewGroup parent, String colorString) {
        container = parent;
        // The first two characters of colorString are dropped and '#' is prefixed before parsing,
        // so 0xFF00CC00 becomes #FF00CC00; null or empty falls back to the fixed ARGB default.
        lineColor = (colorString != null && !colorString.isEmpty()) ?
                Color.parseColor(
                        new StringBuilder("#")
                                .append(colorString.substring(2, colorString.length()))
                                .toString()
                ) : 0xFF0033FF;
        //Set start, mid, and end points
        for (int pointCount = 0; pointCount < (fromPoints.size() - 1); pointCount++) {
            int j = pointCount + 1;
            Point a = fromPoints.get(pointCount);
            Point b = fromPoints.get(j);
            // Integer midpoint: from (0, 0) to (5, 3) gives (2, 1). Only the first pair adds its
            // start point, so n input points yield 2n - 1 points.
            Point mid = new Point(a.x + (b.x - a.x) / 2, a.y + (b.y - a.y) / 2);
            if (pointCount == 0) {
                points.add(a);
            }
            points.add(mid);
            points.add(b);
        }

        //Evenly space positions from 0 to 1
        int lineCount = points.size() - 1;
        // Five input points give 9 points and 8 segments, so positions become 0.125, 0.25, ... up
        // to 1.0. With fewer than two input points the list stays empty, lineCount is -1 and this
        // allocation throws NegativeArraySizeException.
        positions = new float[lineCount];
        float increment = 1.0f / lineCount;
        float currentPos = 0;
        for (int i = 0; i < positions.length; i++) {
            currentPos += increment;
            positions[i] = currentPos;
        }

        //Initialize lines array
        lines = new PayLine[positions.length];
    }

    /**
     * Brings segments 0 to maxIndex - 1 into the requested state, touching only those not already
     * in it; this catches up segments whose interval an animation frame jumped over.
     */
    public static void updateLines(PayLines instance, int maxIndex, boolean state) {
        //Bring every line below maxIndex to the requested state
        for (int i = 0; i < maxIndex; i++) {
            if ((instance.lines[i] == null && !state) ||
                    (instance.lines[i] != null && state)) {
                instance.setLineShown(i, state);
            }
        }
    }

    /**
     * Passing true removes the segment at index from the container and clears its slot; passing
     * false creates a PayLine between points index and index + 1 and adds it. The false branch
     * does not check the slot, so callers check it first to avoid a second view for the same
     * segment.
     */
    public final void setLineShown(int index, boolean shown) {
        if (shown) {
            if (lines[index] != null) {
                PayLine line = lines[index];
                container.removeView(line);
                lines[index] = null;
            }
        } else {
            Point start = points.get(index);
            Point end = points.get(index + 1);
            PayLine line = new PayLine(container.getContext(), lineColor, start, end);
            container.addView(line);
            lines[index] = line;
        }
    }

    public Animator createAnimator(long delay, long duration, final boolean show) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (float) animation.getAnimatedValue();
                for (int i = 0; i < positions.length; i++) {
                    float lower;
                    if (i == 0) {
                        lower = 0.0f;
                    } else {
                        lower = positions[i - 1];
                    }
                    float upper = positions[i];
                    // The half-open interval puts a frame value in at most one segment; when it
                    // does, that segment is switched and all earlier ones are caught up.
                    if (animValue >= lower && animValue < upper) {
                        if ((lines[i] == null && !show) ||
                                (lines[i] != null && show)) {
                            setLineShown(i, show);
                            updateLines(PayLines.this, i, show);
                        }
                    }
                }
            }
        });

        animator.addListener(new SimpleEndAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                // The final value 1.0 is not below the last upper bound, which is about 1.0, so it
                // may fall in no interval, and frames can skip intervals; this end pass forces
                // every segment into the requested state.
                updateLines(PayLines.this, positions.length, show);
            }
        });

        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }
}
