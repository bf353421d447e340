/*
 * Looks up the five FireworkView children of a FireworksShowView by their ids and assigns them to
 * its bottom-left, bottom-right, center, top-left and top-right fields. Any missing view, or any
 * view of the wrong type, throws during construction.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class FireworksShowView_ViewBinding implements Unbinder {
    public FireworksShowView target;

    @UiThread
    public FireworksShowView_ViewBinding(FireworksShowView target, View source) {
        this.target = target;

        target.fireworkBottomLeft = Utils.findRequiredViewAsType(source, R.id.epic_slots_firework_bl, "field 'fireworkBottomLeft'", FireworkView.class);
        target.fireworkBottomRight = Utils.findRequiredViewAsType(source, R.id.epic_slots_firework_br, "field 'fireworkBottomRight'", FireworkView.class);
        target.fireworkCenter = Utils.findRequiredViewAsType(source, R.id.epic_slots_firework_c, "field 'fireworkCenter'", FireworkView.class);
        target.fireworkTopLeft = Utils.findRequiredViewAsType(source, R.id.epic_slots_firework_tl, "field 'fireworkTopLeft'", FireworkView.class);
        target.fireworkTopRight = Utils.findRequiredViewAsType(source, R.id.epic_slots_firework_tr, "field 'fireworkTopRight'", FireworkView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FireworksShowView target = this.target;
        if (target == null) {
            // A null target means the bindings were already cleared. Because unbind clears its
            // reference before touching the fields, a second call always lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields stops the target from holding the firework views after unbind.
        target.fireworkBottomLeft = null;
        target.fireworkBottomRight = null;
        target.fireworkCenter = null;
        target.fireworkTopLeft = null;
        target.fireworkTopRight = null;
    }
}
