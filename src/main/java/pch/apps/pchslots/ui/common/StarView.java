/*
 * A frame layout that inflates a single star image, preset to a confetti star drawable at full
 * opacity. Callers can tint it, swap its drawable for another resource, or give it a layer
 * drawable.
 */
package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import pch.apps.pchslots.R;

public class StarView extends FrameLayout {

    @BindView(R.id.star)
    public ImageView mStar;

    public StarView(@NonNull Context context) {
        super(context, null, 0);
        FrameLayout.inflate(getContext(), R.layout.star_view, this);
        ButterKnife.bind(this, this);

        mStar.setImageResource(R.drawable.star_confetti);
        mStar.setAlpha(1.0f);
    }

    public void setColor(int color) {
        // SRC_ATOP tints only where the star has pixels, keeping its shape and transparency.
        mStar.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setImageResource(@DrawableRes int resourceId) {
        mStar.setImageResource(resourceId);
    }

    public void setLayerDrawable(LayerDrawable layerDrawable) {
        mStar.setImageDrawable(layerDrawable);
    }
}
