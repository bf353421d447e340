/*
 * Shows a pay-table pop-up in a Robolectric activity and checks its row order, the text of its
 * cash row and the commands its buttons send. Every row is built by item() from one symbol number,
 * so the cash text "$n" read back from the adapter shows which item sits at each position. The
 * test sets firstItem, centerItem, items and completeListener before show(). It idles the main
 * looper after show() and again after the close click, so posted work has run before anything is
 * read.
 */
package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.R;
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem;
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableItemLine;
import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.Position;
import pch.apps.pchslots.ui.slot_machine.SlotMachineResources;

@RunWith(RobolectricTestRunner.class)
public class PayTableSlotMachineInfoPopUpTest {

    /**
     * Every sprite lookup returns a new blank 4x4 bitmap and the name list is empty, so rows can
     * bind without any sprite sheet.
     */
    private final SlotMachineResources sprites = new SlotMachineResources() {
        @Override public Bitmap getSprite(String name) { return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888); }
        @Override public List<String> getListOfSpriteNames() { return new ArrayList<>(); }
        @Override public Bitmap getSpriteAt(int x, int y) { return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888); }
    };

    private PayTableItem item(PayTableBaseItem.ItemType type, int symbol) {
        PayTableBaseItem base = new PayTableBaseItem(type);
        base.setSymbolPositions(Collections.singletonList(new Position(symbol * 10, 0)));
        base.setLines(Arrays.asList(new PayTableItemLine(3, symbol), new PayTableItemLine(4, symbol * 10), new PayTableItemLine(5, symbol * 100)));
        base.setCashValue("$" + symbol);
        return new PayTableItem(base, sprites);
    }

    /** The pay table shows the first row, six rows, the cash row at 7, then the last three. */
    @Test
    public void showsElevenRowsWithTheCashRowAtSevenAndReportsItsNextButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTableSlotMachineInfoPopUp popUp = new PayTableSlotMachineInfoPopUp(activity);
        popUp.firstItem = item(PayTableBaseItem.ItemType.WILD, 1);
        popUp.centerItem = item(PayTableBaseItem.ItemType.CASH, 11);
        popUp.items = new ArrayList<>();
        // Nine symbol items, numbered 2 to 10 in list order.
        for (int i = 2; i <= 10; i++) {
            popUp.items.add(item(PayTableBaseItem.ItemType.SYMBOL, i));
        }
        List<Integer> commands = new ArrayList<>();
        popUp.completeListener = commands::add;
        popUp.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView table = popUp.mPayTable;
        PayTableAdapter adapter = (PayTableAdapter) table.getAdapter();
        // 11 rows are the first item, the nine list items and the center item.
        assertEquals(11, adapter.getItemCount());
        int[] symbols = {1, 2, 3, 4, 5, 6, 7, 11, 8, 9, 10};
        for (int pos = 0; pos < symbols.length; pos++) {
            assertEquals("$" + symbols[pos], adapter.mItemsData.get(pos).getCashValue());
        }
        // Position 7 reports the CASH type's value as its view type, so the holder created from it
        // below is a cash row.
        assertEquals(PayTableBaseItem.ItemType.CASH.getValue(), adapter.getItemViewType(7));

        // The holder is created and bound by hand, so its views exist and can be read whatever the
        // RecyclerView itself laid out.
        RecyclerView.ViewHolder cash = adapter.createViewHolder(table, adapter.getItemViewType(7));
        adapter.bindViewHolder(cash, 7);
        // Value1 joins the 3-line amount 11 with the cash "$11"; value3 is the 5-line amount, 100
        // × 11 = 1100.
        assertEquals("3x = 11 + $11 cash", ((TextView) cash.itemView.findViewById(R.id.paytable_value1)).getText().toString());
        assertEquals("5x = 1100", ((TextView) cash.itemView.findViewById(R.id.paytable_value3)).getText().toString());
        // Next on the cash row has sent command 1 at once, before any looper idle.
        cash.itemView.findViewById(R.id.hurri_gen_dlg_next_btn).performClick();
        assertEquals(Arrays.asList(1), commands);

        // Closing sends 0 after the earlier 1, and the pop-up is then expected to have dropped its
        // listener.
        popUp.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), commands);
        assertNull(popUp.completeListener);
    }
}
