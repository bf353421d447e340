/*
 * Connects a LeaderBoardView's daily high score box and top scorers list to the views in its
 * layout, and clears both references on unbind. The constructor needs the layout already inflated.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.libraries.slotcommons.component.ListScoreBoxView;
import pch.apps.libraries.slotcommons.component.ScoreBoxView;
import pch.apps.pchslots.R;

public class LeaderBoardView_ViewBinding implements Unbinder {

    public LeaderBoardView target;

    @UiThread
    public LeaderBoardView_ViewBinding(final LeaderBoardView target, final View source) {
        this.target = target;

        // Fields
        target.mDailyHighScore = Utils.findRequiredViewAsType(source, R.id.daily_high_score, "field 'mDailyHighScore'", ScoreBoxView.class);
        // Either lookup throws an IllegalStateException naming the field when its id is absent
        // from source or the view is of another type.
        target.mTopScorersList = Utils.findRequiredViewAsType(source, R.id.top_scores5_list, "field 'mTopScorersList'", ListScoreBoxView.class);
    }

    /**
     * @see Unbinder#unbind()
     */

    @CallSuper
    @Override
    public void unbind() {
        final LeaderBoardView target = this.target;
        // A cleared binding has a null target, so a repeat call ends here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields
        target.mDailyHighScore = null;
        target.mTopScorersList = null;
    }

}
