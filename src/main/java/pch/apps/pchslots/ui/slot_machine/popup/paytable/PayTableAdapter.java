/*
 * Feeds the pay table grid, turning each PayTableItem in the list into one row whose layout is
 * picked by the item's view type. getItemViewType maps an item's type to an int, and
 * onCreateViewHolder inflates the wild, cash or plain layout for that int. onBindViewHolder then
 * fills the icon and three payout lines. For cash items it also appends larger bold cash text and
 * attaches a click handler that reports to the listener. The list and listener are kept as given,
 * so later list changes show only after the adapter is notified.
 */
package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pch.apps.libraries.ui.widgets.animations.AnimatedButton;
import pch.apps.libraries.ui.widgets.dialogs.GenericDlgCompleteListener;
import pch.apps.pchslots.R;
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem;
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableItemLine;

public class PayTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed directly by adapter position; its size is the row count.
     */
    public List<PayTableItem> mItemsData;
    public GenericDlgCompleteListener mListener;

    public PayTableAdapter(final List<PayTableItem> itemsData, final GenericDlgCompleteListener listener) {
        mItemsData = itemsData;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    @Override
    public int getItemViewType(final int position) {
        final PayTableItem item = mItemsData.get(position);

        // This int comes back as viewType in onCreateViewHolder, so each type's getValue must be
        // distinct for the right layout to be inflated.
        return item.getViewType().getValue();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        final PayTableItem item = mItemsData.get(position);
        final PayTableViewHolder viewHolder = (PayTableViewHolder) holder;

        viewHolder.icon.setImageBitmap(item.icon);

        PayTableItemLine line = (PayTableItemLine) item.getLines().get(0);
        // Each payout line is rendered through the bonus_amount format, with the multiplier first
        // and the value second.
        String text = context.getResources().getString(R.string.bonus_amount, line.getMultiplier(), line.getValue());

        if (item.getViewType() == PayTableBaseItem.ItemType.CASH) {
            // append the cash value text after the first line, bold and slightly larger
            SpannableString textSpan = new SpannableString(text);
            String centerText = context.getString(R.string.payable_cash_success, item.getCashValue());
            StyleSpan linesLength = new StyleSpan(Typeface.BOLD);

            // Concatenating into a Spannable lets the size and bold spans be set on the part that
            // follows the line text.
            Spannable spannable = SpannableStringBuilder.valueOf(TextUtils.concat(textSpan, " ", centerText));
            // A relative size of 1.1 draws the cash text 10% larger than the line text around it.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
            spannable.setSpan(sizeSpan, textSpan.length(), textSpan.length() + centerText.length(), 0);
            spannable.setSpan(linesLength, textSpan.length(), textSpan.length() + centerText.length(), Spanned
                    .SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.value1.setText(spannable);
        } else {
            viewHolder.value1.setText(text);
        }

        line = (PayTableItemLine) item.getLines().get(1);
        text = context.getResources().getString(R.string.bonus_amount, line.getMultiplier(), line.getValue());
        viewHolder.value2.setText(text);

        line = (PayTableItemLine) item.getLines().get(2);
        text = context.getResources().getString(R.string.bonus_amount, line.getMultiplier(), line.getValue());
        viewHolder.value3.setText(text);

        // Only wild rows get the extra icon, and only when their layout bound the optional
        // wildIcon view.
        if (item.getViewType() == PayTableBaseItem.ItemType.WILD && item.getCashIcon() != null && viewHolder
                .wildIcon != null) {
            viewHolder.wildIcon.setImageBitmap(item.wildIcon);
        }

        if (item.getViewType() == PayTableBaseItem.ItemType.CASH) {
            // Only cash rows attach a click handler, so the cash layout is relied on to provide
            // nextButton.
            viewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // With no listener set, clicks do nothing.
                    if (mListener != null) {
                        mListener.onComplete(1);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row;

        // Any type value other than wild or cash falls back to the plain row layout.
        if (viewType == PayTableBaseItem.ItemType.WILD.getValue()) {
            row = inflater.inflate(R.layout.layout_paytable_item_wild, parent, false);
        } else if (viewType == PayTableBaseItem.ItemType.CASH.getValue()) {
            row = inflater.inflate(R.layout.layout_paytable_item_cash, parent, false);
        } else {
            row = inflater.inflate(R.layout.layout_paytable_item, parent, false);
        }

        return new PayTableViewHolder(row);
    }

    /**
     * Fields marked Nullable are absent from some row layouts; the other four must exist in every
     * layout.
     */
    public class PayTableViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.paytable_icon)
        public ImageView icon;
        @BindView(R.id.paytable_value1)
        public TextView value1;
        @BindView(R.id.paytable_value2)
        public TextView value2;
        @BindView(R.id.paytable_value3)
        public TextView value3;
        @BindView(R.id.paytable_wild_item_icon)
        @Nullable
        public ImageView wildIcon;
        @BindView(R.id.hurri_gen_dlg_next_btn)
        @Nullable
        public AnimatedButton nextButton;

        public PayTableViewHolder( final View itemView ) {
            super(itemView);
            // Binding in the constructor means every field is set before onBindViewHolder reads
            // it.
            ButterKnife.bind(this, itemView);
        }
    }
}
