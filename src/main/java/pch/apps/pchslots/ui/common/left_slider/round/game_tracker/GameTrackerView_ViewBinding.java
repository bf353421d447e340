/*
 * Looks up GameTrackerView's header image, background view and tracker list by id in a source view
 * and stores them into the target's fields. unbind drops the target again.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class GameTrackerView_ViewBinding implements Unbinder {
    public GameTrackerView target;

    @UiThread
    public GameTrackerView_ViewBinding(GameTrackerView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if its id is missing from the source.
        target.mLeftHeader = Utils.findRequiredViewAsType(source, R.id.iv_vault, "field 'mLeftHeader'", ImageView.class);
        target.mTrackerContainer = Utils.findRequiredView(source, R.id.ref_background, "field 'mTrackerContainer'");
        target.mTracker = Utils.findRequiredViewAsType(source, R.id.rv_tracker, "field 'mTracker'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameTrackerView target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftHeader = null;
        target.mTracker = null;
    }
}
