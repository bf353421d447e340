/*
 * Connects a BoardView's totals panel and swipe panel to the views in its inflated layout, and
 * clears those references on unbind.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class BoardView_ViewBinding implements Unbinder {
    public BoardView target;

    @UiThread
    public BoardView_ViewBinding(BoardView target, View source) {
        this.target = target;
        // The ids must match the BindView ids on BoardView.
        target.mTournamentTotalsPanel = Utils.findRequiredViewAsType(source, R.id.leftPanel, "field 'mTournamentTotalsPanel'", TournamentTotalsView.class);
        // A missing id or a view of another class makes either lookup throw an
        // IllegalStateException naming the field.
        target.mSwipePanel = Utils.findRequiredViewAsType(source, R.id.rightPanel, "field 'mSwipePanel'", SwipePanelView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BoardView target = this.target;
        // The first unbind nulls target, so unbinding a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTournamentTotalsPanel = null;
            target.mSwipePanel = null;
        }
    }
}
