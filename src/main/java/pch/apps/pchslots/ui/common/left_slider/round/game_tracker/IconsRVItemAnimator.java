/*
 * Animates only change events in the tracker list. When a rebound tile shows its check container,
 * the tile's check animation plays; any other change is reported finished at once. Additions,
 * removals and moves are not animated, and animations start directly instead of being queued for
 * runPendingAnimations.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;

import timber.log.Timber;

/**
 * Recycler view's item animator which performs the tile
 * check animation when a round gets completed.
 */
public class IconsRVItemAnimator extends RecyclerView.ItemAnimator {
        @ColorInt
        public int mOverlayColor;
        public long mAnimDuration;
        public long mAnimDelay;

        /**
         * colorHint is the tint restored on the tile once its overlay has faded in.
         */
        public IconsRVItemAnimator(long animDurationMS, long animDelay, @ColorInt int colorHint) {
            mAnimDuration = animDurationMS;
            mAnimDelay = animDelay;
            mOverlayColor = colorHint;
        }

        @Override
        public void runPendingAnimations() {
        }

        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull final RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
            IconViewHolder holder = (IconViewHolder) newHolder;
            // When RecyclerView hands over a separate old holder, that holder is reported finished
            // straight away.
            if (oldHolder != newHolder) {
                dispatchAnimationFinished(oldHolder);
            }
            // onBindViewHolder has just set this visibility, so only tiles that are now completed
            // get the animation.
            if (holder.checkContainer.getVisibility() == View.VISIBLE) {
                Timber.d("Round Completed..scheduling an item animation");
                Animator itemAnimator = holder.getCheckAnimator(mAnimDuration
                        , mAnimDelay
                        , mOverlayColor);
                itemAnimator.addListener(new SimpleEndAnimatorListener() {
                    @Override
                    public void onEnd(Animator animation) {
                        // A completed item is reported finished only when the animation ends; one
                        // that is not completed is reported at once below.
                        dispatchAnimationFinished(newHolder);
                    }
                });
                // The animation starts here rather than in runPendingAnimations, and animateChange
                // returns false, so RecyclerView requests no pending run.
                itemAnimator.start();
            } else {
                dispatchAnimationFinished(newHolder);
            } return false;

        }

        @Override
        public void endAnimation(RecyclerView.ViewHolder item) {
        }

        @Override
        public void endAnimations() {
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        /**
         * Appearance, disappearance and persistence return false without starting anything, so
         * those changes are not animated.
         */
        @Override
        public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @Nullable ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
            return false;
        }
    }
