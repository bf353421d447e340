/*
 * Holds one tracker tile and builds its completion animation. getCheckAnimator first clears the
 * tint and hides the check. It then fades a glass overlay in, re-tints the tile and shows the
 * check when that fade ends, fades the overlay out, and pops the check and its circle with an
 * overshooting scale. All timings are fractions of one overall duration.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.text.builders.MessageBuilders;

import pch.apps.pchslots.R;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;

public class IconViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_tile)
    public ImageView ivTile;
    @BindView(R.id.tile_container)
    public View checkContainer;
    @BindView(R.id.iv_tile_check)
    public View check;
    @BindView(R.id.iv_tile_check_circle)
    public View checkCircle;
    @BindView(R.id.bg_tile)
    public View overlay;

    public IconViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }



    /**
     * SRC_ATOP paints the color only over the image's own opaque pixels, leaving transparent
     * corners untouched.
     */
    public void addColorOverlay(@ColorInt int colorForOverlay) {
        ivTile.setColorFilter(new PorterDuffColorFilter(colorForOverlay, PorterDuff.Mode.SRC_ATOP));
    }


    /**
     * These timing values are fractions of overallDuration.
     */
    public static final float CHECK_SCALE_DELAY = 0.27f;
    public static final float CHECK_SCALE_DURATION = 0.47f;
    public static final float CHECK_CIRCLE_SCALE_DURATION = 0.6f;

    public static final float OVERLAY_FADE_IN_DURATION = 0.2f;
    public static final float OVERLAY_FADE_OUT_DURATION = 0.27f;
    public static final float OVERLAY_FADE_OUT_DELAY = 0.2f;



    /**
     * Constructs tile's check-animation.
     *
     * @param overallDuration - the duration of the whole animation
     * @param checkDelay - the delay before the animation playing
     * @param overlayColor - the color the tile is filled with again
     *
     * @return generated animation
     */
    public Animator getCheckAnimator(long overallDuration, long checkDelay,
                                     @ColorInt final int overlayColor) {

        AnimatorSet animatorSet = MessageBuilders.createAnimatorSet(checkDelay);
        //Reset colored tile

        animatorSet.addListener(new SimpleStartAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the set's start the tile loses its tint and the check is hidden, so the tile
                // shows plain before the overlay covers it.
                ivTile.setColorFilter(null);
                checkContainer.setVisibility(View.GONE);
            }
        });


        // Casting to long truncates. With 630 ms the fade-in lasts 126 ms and the fade-out 170 ms,
        // starting at 126 ms. The check scales for 296 ms and its circle for 378 ms, both starting
        // at 170 ms.
        long overlayFadeInDuration = (long) (overallDuration * OVERLAY_FADE_IN_DURATION);

        //Make tile covered with glass
        ObjectAnimator fadeOverlay = ObjectAnimator.ofFloat(overlay, View.ALPHA, 0f, 1f);
        // The tint and check come back when the fade-in ends, while the overlay still covers the
        // tile.
        fadeOverlay.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                overlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Then fill tile with color again
                addColorOverlay(overlayColor);
                checkContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOverlay.setDuration(overlayFadeInDuration);
        // playTogether starts every child with the set, and each child's own start delay spaces
        // them out.
        animatorSet.playTogether(fadeOverlay);

        //Fade glass overlay from the tile
        long overlayFadeOutDuration = (long) (overallDuration * OVERLAY_FADE_OUT_DURATION);
        ObjectAnimator fadeInOverlay = ObjectAnimator.ofFloat(overlay, View.ALPHA, 1f, 0f);
        fadeInOverlay.setDuration(overlayFadeOutDuration);
        fadeInOverlay.setStartDelay(overlayFadeInDuration);
        animatorSet.playTogether(fadeInOverlay);

        //prepare the animation values holder
        long checkScaleDuration = (long) (overallDuration * CHECK_SCALE_DURATION);
        // The scale starts small, overshoots to 1.2 and settles at 1.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.2f, 1.f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.2f, 1.f);
        //Scale the check
        ObjectAnimator openTheCheck = ObjectAnimator.ofPropertyValuesHolder(check,
                scaleX, scaleY);
        openTheCheck.setDuration(checkScaleDuration);
        // The delay equals the fade-out duration, not the fade-out end, so the check starts
        // scaling while the overlay is still fading.
        openTheCheck.setStartDelay(overlayFadeOutDuration);
        animatorSet.playTogether(openTheCheck);


        //Scale the check circle
        long checkCircleScaleDuration = (long) (overallDuration * CHECK_CIRCLE_SCALE_DURATION);
        // The circle uses the same scale holders as the check, over a longer span.
        ObjectAnimator openTheCheckCircle = ObjectAnimator.ofPropertyValuesHolder(checkCircle,
                scaleX, scaleY);
        openTheCheckCircle.setDuration(checkCircleScaleDuration);
        openTheCheckCircle.setStartDelay(overlayFadeOutDuration);
        animatorSet.playTogether(openTheCheckCircle);
        return animatorSet;
    }


}
