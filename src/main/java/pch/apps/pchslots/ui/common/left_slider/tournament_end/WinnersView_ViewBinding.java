/*
 * Connects a WinnersView's two flipping boxes to the views in its layout, and clears both
 * references on unbind. The layout must already be inflated when the constructor runs.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.libraries.slotcommons.component.FlipViewScoreBoxView;
import pch.apps.pchslots.R;

public class WinnersView_ViewBinding implements Unbinder {

    public WinnersView target;

    @UiThread
    public WinnersView_ViewBinding(final WinnersView target, final View source) {
        this.target = target;

        // Fields
        target.mYesterdayWinners = Utils.findRequiredViewAsType(source, R.id.yesterdays_winners, "field 'mYesterdayWinners'", FlipViewScoreBoxView.class);
        // Either lookup throws an IllegalStateException naming the field if its id is missing from
        // source or the view is of another type.
        target.mYesterdayDrawingWinners = Utils.findRequiredViewAsType(source, R.id.yesterdays_drawing_winners, "field 'mYesterdayDrawingWinners'", FlipViewScoreBoxView.class);
    }

    /**
     * @see Unbinder#unbind()
     */

    @CallSuper
    @Override
    public void unbind() {
        final WinnersView target = this.target;
        // A repeat call finds the null target left by the first call and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields
        target.mYesterdayWinners = null;
        target.mYesterdayDrawingWinners = null;
    }

}
