package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.slotcommons.component.FlipViewScoreBoxView;
import pch.apps.pchslots.R;

public class WinnersView extends FrameLayout {

    @BindView(R.id.yesterdays_winners)
    public FlipViewScoreBoxView mYesterdayWinners;

    @BindView(R.id.yesterdays_drawing_winners)
    public FlipViewScoreBoxView mYesterdayDrawingWinners;

    /**
     * Only a context constructor exists, so this view is built in code.
     */
    public WinnersView(@NonNull final Context context) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.view_winners, this);

        // Runs after inflation so both winner boxes are found by id.
        ButterKnife.bind(this, this);
    }

}
