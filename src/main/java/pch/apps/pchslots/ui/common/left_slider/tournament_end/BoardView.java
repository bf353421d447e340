/*
 * Tournament-end board holding a totals panel and a swipe panel, inflated from a layout and bound
 * by id. It builds the three-stage slide animators that move views into place. Its static helpers
 * let its animator listeners play the four token sounds on a given board, and getSoundResourceIds
 * lists those same four sounds in their order of use.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;

public class BoardView extends Animation {

    /**
     * Bound by R id constant; a change to these ids must be mirrored in the binding.
     */
    @BindView(R.id.leftPanel)
    public TournamentTotalsView mTournamentTotalsPanel;

    @BindView(R.id.rightPanel)
    public SwipePanelView mSwipePanel;

    public BoardView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0, null);

        LayoutInflater.from(getContext()).inflate(R.layout.view_board, this);

        ButterKnife.bind(this, this);
    }

    // Each of these plays the given sound unless the animation is paused.
    public static void playStartSound(BoardView view, int soundId) {
        view.playSound(soundId);
    }

    public static void playSecondTokenSound(BoardView view, int soundId) {
        view.playSound(soundId);
    }

    public static void playThirdTokenSound(BoardView view, int soundId) {
        view.playSound(soundId);
    }

    public static void playFourthTokenSound(BoardView view, int soundId) {
        view.playSound(soundId);
    }

    /**
     * Plays three stages in sequence, taking 67, 20 and 13 percent of duration: the view slides in
     * from one side, moves out by the overshoot dimension, then returns to rest. For a duration of
     * 1000 the stages last about 670, 200 and 130 ms.
     */
    public final Animator createSlideAnimator(View view, boolean right, long duration, long delay) {
        // When right is true, direction is -1, so the view starts at minus its width and enters
        // from the left. When right is false, it enters from the right.
        int direction = right ? -1 : 1;
        float big = getResources().getDimension(R.dimen.tournament_end_slide_overshoot);
        float d = (float) duration;
        // The width is read when the animator is built. A view not yet laid out has width 0, so
        // the first stage does not move it.
        ObjectAnimator start = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getWidth() * direction, 0f);
        start.setDuration((long) (0.67f * d));
        // This stage uses the same direction sign as the start offset, so it moves the view from
        // rest back toward the side it entered from.
        ObjectAnimator overMove = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, big * direction);
        overMove.setDuration((long) (0.2f * d));
        ObjectAnimator end = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, big * direction, 0f);
        end.setDuration((long) (0.13f * d));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(start, overMove, end);
        // The delay holds off the whole sequence once, not each stage.
        set.setStartDelay(delay);
        return set;
    }

    @Override
    public void runAnimation() {
    }

    @Override
    public int[] getSoundResourceIds() {
        return new int[]{
                R.raw.tweener_finaltoken1,
                R.raw.bling_finaltoken2,
                R.raw.chimes_finaltoken3,
                R.raw.lux_finaltoken4
        };
    }

}
