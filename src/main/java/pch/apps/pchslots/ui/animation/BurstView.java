/*
 * Inflates three stacked burst images, chooses their bitmaps and visibility from XML attributes,
 * and builds alpha animations that hand the light from image to image. The constructor reads
 * variant and useRotatedImages, inflates and binds the image views, and hides the middle image for
 * variant 1. It then loads either the flat drawables or 90-degree-rotated copies. createAnimation
 * picks a three-image or a two-image keyframe sequence from variant and returns an unstarted set
 * for the caller to play.
 */
package pch.apps.pchslots.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;

/**
 * A view that cycles through three burst images to show a burst of light
 * emitting from a point.
 */
public class BurstView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in the constructor; null before that.
     */
    @BindView(R.id.image_1)
    public ImageView mImageView1;
    @BindView(R.id.image_2)
    public ImageView mImageView2;
    @BindView(R.id.image_3)
    public ImageView mImageView3;

    /**
     * Zero keeps the flat drawables; any other value makes the constructor load rotated copies.
     */
    public int useRotatedImages = 0;
    /**
     * Only 0 gets the three-image cycle in createAnimation; only 1 hides the middle image.
     */
    public int variant = 0;


    public BurstView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BurstView, 0, 0);
            try {
                // The defaults passed here are the field initializers, so an attribute left out of
                // the XML leaves 0.
                variant = a.getInt(R.styleable.BurstView_variant, variant);
                useRotatedImages = a.getInt(R.styleable.BurstView_useRotatedImages, useRotatedImages);
            } finally {
                a.recycle();
            }
        }

        // Inflation and binding must come before the visibility and image calls below, which use
        // the bound views.
        inflate(getContext(), R.layout.burst_view, this);
        ButterKnife.bind(this, this);

        if (variant == 1) {
            mImageView2.setVisibility(INVISIBLE);
        } else {
            mImageView2.setVisibility(VISIBLE);
        }

        if (useRotatedImages == 0) {
            mImageView1.setImageResource(R.drawable.burst_flat_1);
            mImageView2.setImageResource(R.drawable.burst_flat_2);
            mImageView3.setImageResource(R.drawable.burst_flat_3);
        } else {
            mImageView1.setImageDrawable(loadRotatedDrawable(R.drawable.burst_flat_1));
            mImageView2.setImageDrawable(loadRotatedDrawable(R.drawable.burst_flat_2));
            mImageView3.setImageDrawable(loadRotatedDrawable(R.drawable.burst_flat_3));
        }
    }

    /**
     * Decodes the resource, rotates it 90 degrees clockwise with filtering, and recycles the
     * decoded source; a 100 x 40 bitmap comes back as 40 x 100.
     */
    public final Drawable loadRotatedDrawable(int sourceID) {
        // load the original Bitmap
        Bitmap BitmapOrg = BitmapFactory.decodeResource(getResources(), sourceID);

        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();

        // create a matrix object
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);

        // create a new bitmap from the original using the matrix to transform the result
        Bitmap rotatedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        BitmapOrg.recycle();
        return new BitmapDrawable(getResources(), rotatedBitmap);
    }

    /**
     * One burst cycle of the given duration after startDelay: variant 0 cycles all three images,
     * any other variant (middle image hidden) the simple cycle of images 1 and 3.
     */
    public AnimatorSet createAnimation(long duration, long startDelay) {
        AnimatorSet burstAnimatorSet = new AnimatorSet();
        if (variant == 0) {
            setupNormalAnimation(burstAnimatorSet);
        } else {
            setupSimpleAnimation(burstAnimatorSet);
        }
        // The set's duration is applied to every child animator, so each keyframe sequence spans
        // the whole duration.
        burstAnimatorSet.setDuration(duration);
        burstAnimatorSet.setStartDelay(startDelay);
        return burstAnimatorSet;
    }

    public void setupNormalAnimation(AnimatorSet burstAnimatorSet) {
        // Five values are spread evenly over the animation fraction at 0, 0.25, 0.5, 0.75 and 1,
        // so image 2 is full from 0.25 to 0.5 and gone by 0.75, while image 3 is full from 0.5 to
        // 0.75 and out at the end.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(mImageView1, ALPHA, 1f, 1f, 0f, 0f, 0f);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(mImageView2, ALPHA, 0f, 1f, 1f, 0f, 0f);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(mImageView3, ALPHA, 0f, 0f, 1f, 1f, 0f);

        burstAnimatorSet.playTogether(animation1, animation2, animation3);
    }

    public void setupSimpleAnimation(AnimatorSet burstAnimatorSet) {
        // Nine values fall at eighths: image 1 peaks at 3/8 and is out by 6/8, while image 3
        // reaches 0.3 at 4/8 and 0.7 at 5/8, so the two overlap between 3/8 and 6/8.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(mImageView1, ALPHA,  0f, 0.3f, 0.7f, 1f, 0.7f, 0.3f, 0f, 0f, 0f);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(mImageView3, ALPHA,  0f, 0f, 0f, 0f, 0.3f, 0.7f, 0.5f, 0.3f, 0f);

        burstAnimatorSet.playTogether(animation1, animation3);
    }
}
