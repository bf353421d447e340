/*
 * Wraps a pay table row together with the bitmap of its first symbol position, which is cut from
 * the sprite sheet once, at construction. Rows with no positions, or no resources, get no icon.
 * For wild rows the same bitmap also serves as the cash icon, and the getters pass the row's type,
 * lines and cash value straight through.
 */
package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.List;

import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem;
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableItemLine;
import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.Position;
import pch.apps.pchslots.ui.slot_machine.SlotMachineResources;

/**
 * A pay table row ready to show: the row's data with its symbol cut from the machine's sprite sheet.
 */
public class PayTableItem {

    public final PayTableBaseItem item;
    @Nullable
    public final Bitmap icon;
    @Nullable
    public final Bitmap wildIcon;

    public PayTableItem(PayTableBaseItem item, @Nullable SlotMachineResources resources) {
        this.item = item;
        // Only the first position is used; an empty list gives a null position and therefore no
        // icon.
        Position position = item.getSymbolPositions().isEmpty() ? null : item.getSymbolPositions().get(0);
        this.icon = resources != null && position != null ? resources.getSpriteAt(position.getX(), position.getY()) : null;
        // Non-wild rows get null, so getCashIcon returns null for them.
        this.wildIcon = item.getViewType() == PayTableBaseItem.ItemType.WILD ? icon : null;
    }

    public PayTableBaseItem.ItemType getViewType() {
        return item.getViewType();
    }

    public List<PayTableItemLine> getLines() {
        return item.getLines();
    }

    public String getCashValue() {
        return item.getCashValue();
    }

    @Nullable
    public Bitmap getCashIcon() {
        return wildIcon;
    }
}
