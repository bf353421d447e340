/*
 * Finds the five views of one tracker tile by id in the item view and stores them into
 * IconViewHolder's fields. unbind clears all five fields and drops the target.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class IconViewHolder_ViewBinding implements Unbinder {
    public IconViewHolder target;

    @UiThread
    public IconViewHolder_ViewBinding(IconViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the id is absent. ivTile
        // is also checked to be an ImageView.
        target.ivTile = Utils.findRequiredViewAsType(source, R.id.iv_tile, "field 'ivTile'", ImageView.class);
        target.checkContainer = Utils.findRequiredView(source, R.id.tile_container, "field 'checkContainer'");
        target.check = Utils.findRequiredView(source, R.id.iv_tile_check, "field 'check'");
        target.checkCircle = Utils.findRequiredView(source, R.id.iv_tile_check_circle, "field 'checkCircle'");
        target.overlay = Utils.findRequiredView(source, R.id.bg_tile, "field 'overlay'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IconViewHolder target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTile = null;
        target.checkContainer = null;
        target.check = null;
        target.checkCircle = null;
        target.overlay = null;
    }
}
