package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import pch.apps.libraries.slotcommons.component.TokenEarnedAnimationListener;
import pch.apps.pchslots.R;

/**
 * Maps second, third and fourth token events to their sounds; the first token sound is played when
 * the board animation starts.
 */
public class BoardView$2 implements TokenEarnedAnimationListener {
    public final BoardView board;

    public BoardView$2(BoardView view) {
        this.board = view;
    }

    /**
     * Each step of the box's appear animation passes the matching raw sound id (factor: second,
     * stars: third, amount: fourth); keep these in step with getSoundResourceIds.
     */
    @Override
    public void onStarsStarted() {
        BoardView.playThirdTokenSound(this.board, R.raw.chimes_finaltoken3);
    }

    @Override
    public void onFactorShown() {
        BoardView.playSecondTokenSound(this.board, R.raw.bling_finaltoken2);
    }

    @Override
    public void onAmountMutate() {
        BoardView.playFourthTokenSound(this.board, R.raw.lux_finaltoken4);
    }
}
