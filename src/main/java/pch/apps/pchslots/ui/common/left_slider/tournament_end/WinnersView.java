/*
 * Shows two flipping score boxes, one for yesterday's winners and one for yesterday's drawing
 * winners, each with a date subtitle. setData turns each list of SpinResultWinner into
 * ScoreboardItem rows through toScoreboardItems and hands the rows to its box.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.slotcommons.component.FlipViewScoreBoxView;
import pch.apps.libraries.slotcommons.component.ScoreboardItem;
import pch.apps.libraries.ui.utils.StringUtils;
import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner;

public class WinnersView extends FrameLayout {

    @BindView(R.id.yesterdays_winners)
    public FlipViewScoreBoxView mYesterdayWinners;

    @BindView(R.id.yesterdays_drawing_winners)
    public FlipViewScoreBoxView mYesterdayDrawingWinners;

    public WinnersView(@NonNull final Context context) {
        super(context, null, 0);

        // Inflation must come before binding, since the two boxes are found by id among the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_winners, this);

        ButterKnife.bind(this, this);
    }

    /**
     * Each box shows its date as subtitle and flips through its winners.
     */
    public void setData(String yesterdayDate, List<SpinResultWinner> yesterdayWinners,
                        String yesterdayDrawingDate, List<SpinResultWinner> yesterdayDrawingWinners) {
        mYesterdayWinners.setSubtitle(yesterdayDate);
        // Each box receives a whole list built fresh on each call, so a null winners list reaches
        // the box as an empty list, not as null.
        mYesterdayWinners.setData(toScoreboardItems(yesterdayWinners));
        mYesterdayDrawingWinners.setSubtitle(yesterdayDrawingDate);
        mYesterdayDrawingWinners.setData(toScoreboardItems(yesterdayDrawingWinners));
    }

    /**
     * Maps winners in order to rows of name and formatted score. For example, a winner with a null
     * name and a null score becomes a row of "" and formatNumber(0).
     */
    private static List<ScoreboardItem> toScoreboardItems(List<SpinResultWinner> winners) {
        List<ScoreboardItem> items = new ArrayList<>();
        if (winners != null) {
            for (SpinResultWinner winner : winners) {
                items.add(new ScoreboardItem(winner.getName() != null ? winner.getName() : "",
                        StringUtils.INSTANCE.formatNumber(winner.getScore() != null ? winner.getScore() : 0)));
            }
        }
        return items;
    }
}
