/*
 * Animator listener that makes a BoardView visible when its animator starts and plays
 * tweener_finaltoken1, the sound listed first in getSoundResourceIds.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.animation.Animator;
import android.view.View;

import pch.apps.pchslots.R;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;

public class BoardView$1 extends SimpleStartAnimatorListener {
    public final BoardView board;

    public BoardView$1(BoardView view) {
        super();
        this.board = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.board.setVisibility(View.VISIBLE);
        BoardView.playStartSound(this.board, R.raw.tweener_finaltoken1);
    }
}
