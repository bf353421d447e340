/*
 * Wires a pay table row holder's fields to the views of its inflated row, then clears them again
 * on unbind. The constructor fills every field from the source view, and unbind nulls them and may
 * run only once per binding.
 */
package pch.apps.pchslots.ui.slot_machine.popup.paytable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.libraries.ui.widgets.animations.AnimatedButton;
import pch.apps.pchslots.R;

public class PayTableAdapter$PayTableViewHolder_ViewBinding implements Unbinder {
  public PayTableAdapter.PayTableViewHolder target;

  @UiThread
  public PayTableAdapter$PayTableViewHolder_ViewBinding(PayTableAdapter.PayTableViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the row lacks this id, so every row layout must contain
    // the icon and all three value texts.
    target.icon = Utils.findRequiredViewAsType(source, R.id.paytable_icon, "field 'icon'", ImageView.class);
    // castView over a plain findViewById lets a row layout without this button leave nextButton
    // null instead of failing.
    target.nextButton = Utils.castView(source.findViewById(R.id.hurri_gen_dlg_next_btn),  R.id.hurri_gen_dlg_next_btn, "field 'nextButton'", AnimatedButton.class);
    target.value1 = Utils.findRequiredViewAsType(source, R.id.paytable_value1, "field 'value1'", TextView.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.paytable_value2, "field 'value2'", TextView.class);
    target.value3 = Utils.findRequiredViewAsType(source, R.id.paytable_value3, "field 'value3'", TextView.class);
    target.wildIcon = Utils.castView(source.findViewById(R.id.paytable_wild_item_icon), R.id.paytable_wild_item_icon, "field 'wildIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTableAdapter.PayTableViewHolder target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.nextButton = null;
    target.value1 = null;
    target.value2 = null;
    target.value3 = null;
    target.wildIcon = null;
  }
}
