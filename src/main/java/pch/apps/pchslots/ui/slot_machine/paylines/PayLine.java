/*
 * View that fills its parent and draws one round-capped straight line from start to end in the
 * given colour. Because it fills the parent, both points are in the parent's coordinates.
 */
package pch.apps.pchslots.ui.slot_machine.paylines;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * One straight segment of a pay line, drawn over its container from start to end.
 */
public class PayLine extends View {

    public final Point start;
    public final Point end;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PayLine(Context context, int color, Point start, Point end) {
        super(context);
        this.start = start;
        this.end = end;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 6 dp converted with the display density, for example 18 px at density 3.
        paint.setStrokeWidth(6f * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }
}
