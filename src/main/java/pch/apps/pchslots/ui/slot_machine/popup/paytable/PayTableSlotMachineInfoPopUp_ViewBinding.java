/*
 * Binds the popup's pay table view on top of the base popup binding, and releases it on unbind.
 */
package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.slot_machine.popup.BaseSlotMachineInfoPopup_ViewBinding;

public class PayTableSlotMachineInfoPopUp_ViewBinding  extends BaseSlotMachineInfoPopup_ViewBinding {
  public PayTableSlotMachineInfoPopUp target;

  @UiThread
  public PayTableSlotMachineInfoPopUp_ViewBinding(PayTableSlotMachineInfoPopUp target, View view) {
    super(target, view);
    this.target = target;

      // The optional lookup leaves mPayTable null when the layout lacks dialog_contents, which
      // matches its Nullable field.
      target.mPayTable = Utils.findOptionalViewAsType(view, R.id.dialog_contents, "field 'mPayTable'", PayTableRecyclerView.class);
  }

  @Override
  public void unbind() {
    PayTableSlotMachineInfoPopUp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayTable = null;
    // This class's field is cleared before the base binding clears its own; a repeated unbind
    // throws at the target check above.
    super.unbind();
  }
}
