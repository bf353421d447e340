package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.slotcommons.component.ListScoreBoxView;
import pch.apps.libraries.slotcommons.component.ScoreBoxView;
import pch.apps.pchslots.R;

public class AllTimeTotalsView extends FrameLayout {

    @BindView(R.id.your_score)
    public ScoreBoxView mYourScore;

    @BindView(R.id.top_scores5_list)
    public ListScoreBoxView mTopScoresList;

    public AllTimeTotalsView(@NonNull final Context context) {
        super(context, null, 0);

        // Inflating into this view with attach set makes the layout's views children of this
        // frame, so binding can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_all_time_totals, this);

        // Must follow inflation, since binding looks up child views by id.
        ButterKnife.bind(this, this);
    }

}
