package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pch.apps.pchslots.R;
import pch.apps.pchslots.R;

/**
 * View which is called tracker.
 * Contains the header and icons,
 * representing status of completion of the every
 * game in the collection.
 */

public class GameTrackerView extends FrameLayout {
    @BindView(R.id.rv_tracker)
    public RecyclerView mTracker;
    @BindView(R.id.ref_background)
    public View mTrackerContainer;
    @BindView(R.id.iv_vault)
    public ImageView mLeftHeader;

    public boolean laidOut;
    public List<String> icons = new ArrayList<>();
    public int firstUncompletedRound = 0;
    public IconRVAdapter adapter;

    public GameTrackerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(getContext(), R.layout.sleided_up_view_left_tracker_container, this);
        ButterKnife.bind(this, this);
        // Clipping is off so that children can draw outside this view's bounds.
        setClipChildren(false);
    }

    public final void setupTracker() {
        // The space left of the header is shared among all icons, and it sets each tile's size in
        // the adapter.
        int width = getWidth() - mLeftHeader.getWidth();
        int colorForFilter = ResourcesCompat.getColor(getResources(), R.color.light_transparent_white, getContext().getTheme());
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.round_st_margin);

        adapter = new IconRVAdapter(icons,
                0, colorForFilter,
                cornerRadius,
                width
        );
        // The stored field is one above the caller's index, so subtracting 1 hands the adapter the
        // index the caller passed in.
        adapter.setFirstUncompletedRound(firstUncompletedRound - 1);
        mTracker.setAdapter(adapter);
        // The span count equals the number of icons, so every icon sits in a single row; an empty
        // list keeps a span count of 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), Math.max(icons.size(), 1),
                GridLayoutManager.VERTICAL, false);
        mTracker.setLayoutManager(gridLayoutManager);
        // The check animation lasts 630 ms and starts with no delay.
        IconsRVItemAnimator iconsRVItemAnimator = new IconsRVItemAnimator(630,
                0,
                colorForFilter);
        mTracker.setItemAnimator(iconsRVItemAnimator);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Setup runs once, on the first layout where both this view and the header have a nonzero
        // width. Later icon changes go through setIcons.
        if (laidOut)
            return;
        if (icons.size() > 0) {
            int parentWidth = getWidth();
            int headerWidth = mLeftHeader.getWidth();
            if (parentWidth > 0 && headerWidth > 0) {
                laidOut = true;
                setupTracker();
            }
        }
    }

    /**
     * Sets the incremented round index so the
     * Adapter will be able to inform the {@link IconsRVItemAnimator}
     * which icon should be animated on completion of the round
     *
     * @param firstUncompletedRound - index of round
     */
    public void setFirstUncompletedRound(int firstUncompletedRound) {
        // The value is stored plus one, and the adapter always receives it minus one, which equals
        // the argument. The default field value of 0 therefore maps to -1 in setupTracker.
        this.firstUncompletedRound = firstUncompletedRound + 1;
        if (adapter != null)
            adapter.setFirstUncompletedRound(this.firstUncompletedRound - 1);
    }

    /**
     * Sets the list of icons-urls to the tracker view representing
     * every game in the collection
     *
     * @param icons - list of urls
     */
    public void setIcons(List<String> icons) {
        // The list is modified in place rather than replaced, because the adapter holds a
        // reference to this same list.
        this.icons.clear();
        if (icons != null && !icons.isEmpty())
            this.icons.addAll(icons);
        // Before the first layout, setupTracker is deferred to onLayout, which needs a measured
        // width; a new layout is asked for, as one already done with no icons does not run again.
        if(laidOut)
            setupTracker();
        else
            requestLayout();
    }
}
