/*
 * Copies child views from a source hierarchy into the fields of an EpicSignView, and clears those
 * fields again on unbind. The constructor looks up one RelativeLayout and ten TwinklingLetterView
 * children by resource id. Each lookup throws if the id is absent or the view has the wrong type.
 * The letters are stored as a list in the order the ids are written here. unbind drops its
 * reference to the target before clearing the fields, so it works only once.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class EpicSignView_ViewBinding implements Unbinder {
    public EpicSignView target;

    @UiThread
    public EpicSignView_ViewBinding(EpicSignView target, View source) {
        this.target = target;

        target.starburstParent = Utils.findRequiredViewAsType(source, R.id.epic_sign_starburst_parent, "field 'starburstParent'", RelativeLayout.class);
        // List order follows the order of the ids in this call, not the order of the views in the
        // layout. Code that walks letterViews by index depends on this order.
        target.letterViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_e, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_pc, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_h, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_s, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_l, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_o, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_t, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_ex, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_i, "field 'letterViews'", TwinklingLetterView.class),
                Utils.findRequiredViewAsType(source, R.id.epic_sign_view_n, "field 'letterViews'", TwinklingLetterView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        EpicSignView target = this.target;
        // A null target means unbind already ran. Throwing makes a second unbind fail loudly
        // instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the bound views, so the target no longer holds the inflated
        // hierarchy after unbind.
        target.starburstParent = null;
        target.letterViews = null;
    }
}
