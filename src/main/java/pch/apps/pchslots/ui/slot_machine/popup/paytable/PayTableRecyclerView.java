package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import pch.apps.libraries.ui.widgets.dialogs.GenericDlgCompleteListener;
import pch.apps.pchslots.R;

/**
 * RecyclerView that lays out the pay table items in a fixed, non-scrolling grid
 * and scales itself to fit inside its parent.
 */
public class PayTableRecyclerView extends RecyclerView {

    // Fraction of the parent's size that the scaled table may fill.
    public static final float SCALE_FACTOR = 0.95f;
    /**
     * The index in the final 11-item list where the centre item is inserted. The decorator also
     * gives this index the long offset.
     */
    public static final int CASH_ITEM_POSITION = 7;
    public PayTableGridLayoutManager layoutManager;
    public int itemOffsetMedium;
    public int itemOffsetNormal;
    public int itemOffsetLong;
    public int itemOffsetSpecial;
    /**
     * Set once the scale has been applied, so repeated measure passes do not rescale the view or
     * reset its margins.
     */
    public boolean isScaled;

    public PayTableRecyclerView( final Context context ) {
        this(context, null);
    }

    public PayTableRecyclerView( final Context context, @Nullable final AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public PayTableRecyclerView( final Context context,
                                 @Nullable final AttributeSet attrs,
                                 final int defStyle ) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        itemOffsetMedium = getResources().getDimensionPixelSize(R.dimen.paytable_item_offset_medium);
        itemOffsetNormal = getResources().getDimensionPixelSize(R.dimen.paytable_item_offset_normal);
        itemOffsetLong = getResources().getDimensionPixelSize(R.dimen.paytable_item_offset_long);
        itemOffsetSpecial = getResources().getDimensionPixelSize(R.dimen
                .paytable_item_offset_special);

        layoutManager = new PayTableGridLayoutManager();
        setLayoutManager(layoutManager);
        // Item sizes vary, so the view must re-measure when its content changes.
        setHasFixedSize(false);

        // apply the margin to each item
        addItemDecoration(new PayTableItemDecorator());

        this.setVisibility(View.INVISIBLE); // start invisible so we can scale in later
    }

    /**
     * This runs on every measure but acts only once, after the view and its parent have non-zero
     * sizes, the grandparent exists, and no scale has been applied yet.
     */
    private void setScaleAndOffset() {
        // Take the scale factor and apply it to the scaling of this view.
        // Only scale if we are not in edit mode and have a valid parent.
        if (!isInEditMode() && getParent() != null && getParent() instanceof View && getParent()
                .getParent() != null
                && getParent().getParent() instanceof View && getWidth() != 0 && getHeight() != 0 && !isScaled) {
            final View parent = (View) getParent();
            isScaled = true;
            // calculate the scale factor by choosing min(parent height/table height, parent
            // width/table width)
            // and scaling both axis by that value.
            // The long item offset is left out of the table height.
            final float scaleFactor = Math.min((parent.getHeight() * SCALE_FACTOR) / (getHeight() - itemOffsetLong), (parent.getWidth() * SCALE_FACTOR) / getWidth());
            setScaleX(scaleFactor);
            setScaleY(scaleFactor);

            // calculate the margins for this view (half the parent - half the actual width)
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // Centres the view using its unscaled width. Scaling is around the view's pivot, so
            // this keeps the scaled table centred.
            params.leftMargin = ((parent.getWidth() - getWidth()) / 2);
            params.topMargin = itemOffsetMedium;
            setLayoutParams(params);

            this.setVisibility(View.VISIBLE); // now that we're placed, show ourselves.
        }
    }

    @Override
    public void onMeasure( final int widthSpec, final int heightSpec ) {
        super.onMeasure(widthSpec, heightSpec);
        setScaleAndOffset();
    }

    public void setup( @NonNull PayTableItem firstItem,
                       @NonNull List<PayTableItem> items,
                       @NonNull PayTableItem centerItem,
                       GenericDlgCompleteListener listener ) throws IllegalArgumentException {
        // This checks 9 caller items. Together with firstItem and centerItem they give the 11
        // positions the decorator expects.
        if (items.size() != 9) {
            throw new IllegalArgumentException("PaytableRecyclerView needs 11 items total to work "
                    + "properly");
        }

        final List<PayTableItem> finalItems = new ArrayList<>();

        // The first item leads the list and the center item is placed at CASH_ITEM_POSITION.
        finalItems.add(firstItem);                                          // 0
        // subList(0, 6) takes the first six items, which become positions 1 to 6.
        finalItems.addAll(items.subList(0, CASH_ITEM_POSITION - 1));        // 1 - 6
        finalItems.add(centerItem);                                         // 7
        // The remaining three items become positions 8 to 10.
        finalItems.addAll(items.subList(CASH_ITEM_POSITION - 1, items.size())); // 8 - 10

        final PayTableAdapter adapter = new PayTableAdapter(finalItems, listener);
        setAdapter(adapter);
    }

    // StaggeredGridLayoutManager with scrolling disabled
    //-----------------------------------------------------------------------------------
    public class PayTableGridLayoutManager extends StaggeredGridLayoutManager {

        public PayTableGridLayoutManager() {
            // Four spans laid out horizontally, so items fill columns top to bottom. The
            // decorator's offsets per position rely on this order.
            super(4, StaggeredGridLayoutManager.HORIZONTAL);
            setAutoMeasureEnabled(true);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    // Item Decorator to set margins on all items
    //-----------------------------------------------------------------------------------
    public class PayTableItemDecorator extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets( final Rect outRect,
                                    final View view,
                                    final RecyclerView parent,
                                    final RecyclerView.State state ) {
            super.getItemOffsets(outRect, view, parent, state);

            // The position can be NO_POSITION (-1) during removal, which falls through to the
            // default offsets.
            final int pos = parent.getChildAdapterPosition(view);

            // Top and bottom are set to opposite values for each position. This shifts an item
            // vertically without changing the total space it takes, giving each column its
            // staggered look.
            switch (pos) {
                case 0:
                case 4:
                case 8:
                    outRect.top = 0;
                    break;
                case 1:
                    outRect.top = itemOffsetSpecial;
                    break;
                case 2:
                    outRect.top = itemOffsetSpecial - itemOffsetMedium;
                    break;
                case 3:
                    outRect.top = itemOffsetSpecial - itemOffsetNormal;
                    break;
                case 5:
                case 9:
                    outRect.top = -itemOffsetMedium;
                    break;
                case 7:
                    outRect.top = -itemOffsetLong;
                    break;
                default:
                    outRect.top = -itemOffsetNormal;
            }

            switch (pos) {
                case 0:
                case 4:
                case 8:
                    outRect.bottom = 0;
                    break;
                case 1:
                    outRect.bottom = -itemOffsetSpecial;
                    break;
                case 2:
                    outRect.bottom = itemOffsetMedium - itemOffsetSpecial;
                    break;
                case 3:
                    outRect.bottom = itemOffsetNormal - itemOffsetSpecial;
                    break;
                case 5:
                case 9:
                    outRect.bottom = itemOffsetMedium;
                    break;
                case 7:
                    outRect.bottom = itemOffsetLong;
                    break;
                default:
                    outRect.bottom = itemOffsetNormal;
            }


        }
    }
}
