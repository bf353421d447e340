/*
 * Shows the slot machine's pay table inside the shared info popup and fixes its look through
 * overrides: title, background, no card background and no action button. The items, firstItem and
 * centerItem fields must be set before content is added, because onContentAdded passes them to the
 * pay table view. The inflated layout is expected to hold the dialog_contents view that binds to
 * mPayTable.
 */
package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.slot_machine.popup.BaseSlotMachineInfoPopup;

import timber.log.Timber;

/* Info popup that shows the slot machine's pay table. */
public class PayTableSlotMachineInfoPopUp extends BaseSlotMachineInfoPopup {

    @BindView(R.id.dialog_contents)
    @Nullable
    public PayTableRecyclerView mPayTable;
    /**
     * Filled by the caller; the pay table's setup rejects any list that does not hold exactly nine
     * items.
     */
    public ArrayList<PayTableItem> items;
    public PayTableItem firstItem;
    public PayTableItem centerItem;

    public PayTableSlotMachineInfoPopUp( Context context ) {
        super(context);
    }

    public float getContentPadding() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.paytable_content_padding);
    }

    @Override
    public View createContent() {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // resolved against a parent here.
        return getLayoutInflater().inflate(R.layout.layout_paytable, null);
    }

    @Override
    public void onContentAdded() {
        try {
            mPayTable.setup(firstItem, items, centerItem, completeListener);
            // Posted so the refresh runs on a later main-thread pass, after the adapter set in
            // setup is attached.
            mPayTable.post(new Runnable() {
                @Override
                public void run() {
                    mPayTable.getAdapter().notifyDataSetChanged();
                }
            });
        } catch (IllegalArgumentException e) {
            // A wrong item count is only logged; the popup still shows, but the pay table has no
            // adapter.
            Timber.e(e, "On method setupContent");
        }
    }

    public int getTitleResId() {
        return R.string.dlg_pay_table_title;
    }

    public int getBackgroundResId() {
        return R.drawable.dialog_paytable_bg;
    }

    public boolean isCloseOnTouchOutside() {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean hasCardBackground() {
        return false;
    }

    @Override
    public boolean shouldShowActionButton() {
        return false;
    }

    @Override
    public int getActionButtonText() {
        return R.string.got_it;
    }

    @Override
    public int getTitleImageResource() {
        return R.drawable.new_title_pay_table;
    }

    @Override
    public float getTextSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.stroked_font_size_small);
    }
}
