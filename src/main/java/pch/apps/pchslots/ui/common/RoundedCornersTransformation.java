/*
 * A Picasso transformation that redraws a bitmap into a new one of the same size. The source is
 * painted through a clamped shader as a rounded rectangle with the fixed radius, so only that
 * shape is filled, and the source is then recycled.
 */
package pch.apps.pchslots.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import util.text.builders.MessageBuilders;

public class RoundedCornersTransformation implements Transformation {
    public float radius;

    public RoundedCornersTransformation(float radius) {
        this.radius = radius;
    }

    @Override
    public String key() {
        // The key includes this instance's hash code, so two instances with the same radius
        // produce different keys.
        return MessageBuilders.newBuilderFrom("rounded_corners_").append(hashCode()).toString();
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint pnt = new Paint();
        pnt.setAntiAlias(true);
        pnt.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap newBitmap = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(newBitmap);
        canvas1.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, pnt);

        if (source != newBitmap) {
            source.recycle();
        }

        return newBitmap;
    }
}
