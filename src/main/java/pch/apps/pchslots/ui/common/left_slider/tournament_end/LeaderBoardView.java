/*
 * Shows the daily high score in one score box and a list of top scorers, from a layout inflated
 * into this frame and bound by id. Callers build the view in code and fill it through setData.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.List;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.slotcommons.component.ListScoreBoxView;
import pch.apps.libraries.slotcommons.component.ScoreBoxView;
import pch.apps.libraries.ui.utils.StringUtils;
import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner;

public class LeaderBoardView extends FrameLayout {

    @BindView(R.id.top_scores5_list)
    public ListScoreBoxView mTopScorersList;

    @BindView(R.id.daily_high_score)
    public ScoreBoxView mDailyHighScore;

    public LeaderBoardView(@NonNull final Context context) {
        super(context, null, 0);

        // The layout must be inflated into the frame before binding, because binding finds the two
        // views by id among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_leader_board, this);

        ButterKnife.bind(this, this);
    }

    /**
     * A null list leaves the top scorers empty.
     */
    public void setData(String dailyHighScore, List<SpinResultWinner> winners) {
        mDailyHighScore.setScore(dailyHighScore);
        if (winners != null) {
            for (SpinResultWinner winner : winners) {
                // A null name shows as an empty string and a null score is formatted as 0, so each
                // winner still adds one row.
                mTopScorersList.addItem(winner.getName() != null ? winner.getName() : "",
                        StringUtils.INSTANCE.formatNumber(winner.getScore() != null ? winner.getScore() : 0));
            }
        }
    }
}
