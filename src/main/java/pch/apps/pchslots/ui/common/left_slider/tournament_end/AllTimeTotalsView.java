/*
 * Shows the player's all-time score in one score box and a list of top scorers beneath it, from a
 * layout inflated into this frame and bound by id. Callers build the view in code and then fill it
 * through setData.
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

public class AllTimeTotalsView extends FrameLayout {

    @BindView(R.id.your_score)
    public ScoreBoxView mYourScore;

    @BindView(R.id.top_scores5_list)
    public ListScoreBoxView mTopScoresList;

    public AllTimeTotalsView(@NonNull final Context context) {
        super(context, null, 0);

        // Inflating with this as root attaches the layout's children to the frame. This has to
        // happen before binding, which finds the views by id among those children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_all_time_totals, this);

        ButterKnife.bind(this, this);
    }

    /**
     * A null list leaves the top scores empty.
     */
    public void setData(String allTimeScore, List<SpinResultWinner> winners) {
        mYourScore.setScore(allTimeScore);
        if (winners != null) {
            for (SpinResultWinner winner : winners) {
                // A missing name shows as an empty string, and a missing score is formatted as 0.
                mTopScoresList.addItem(winner.getName() != null ? winner.getName() : "",
                        StringUtils.INSTANCE.formatNumber(winner.getScore() != null ? winner.getScore() : 0));
            }
        }
    }
}
