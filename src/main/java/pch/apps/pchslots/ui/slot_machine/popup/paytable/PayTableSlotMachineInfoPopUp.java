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

    @BindView
    @Nullable
    public PayTableRecyclerView mPayTable;
    public ArrayList<PayTableItem> items;
    public PayTableItem firstItem;
    public PayTableItem centerItem;

    public PayTableSlotMachineInfoPopUp( Context context ) {
        super(context);
    }

    @Override
    public float getContentPadding() {
        // The value is an integer pixel size returned as a float.
        return getContext().getResources().getDimensionPixelSize(R.dimen.paytable_content_padding);
    }

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.layout_paytable, null);
    }

    @Override
    public void setupContent() {
        try {
            // setup throws when items does not hold exactly 9 entries. That exception is logged,
            // and the table is left without an adapter.
            mPayTable.setup(firstItem, items, centerItem, listener);
            // This is posted so the refresh runs after the current layout pass.
            mPayTable.post(new Runnable() {
                @Override
                public void run() {
                    mPayTable.getAdapter().notifyDataSetChanged();
                }
            });
        } catch (IllegalArgumentException e) {
            Timber.d.e(e, "On method setupContent");
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.dlg_pay_table_title;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.dialog_paytable_bg;
    }

    @Override
    public boolean isCloseOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
