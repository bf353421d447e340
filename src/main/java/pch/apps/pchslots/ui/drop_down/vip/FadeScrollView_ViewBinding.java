/*
 * Implements ButterKnife's Unbinder for FadeScrollView: the constructor looks up each required
 * child view in source by id and stores it in the target's fields, and unbind clears those fields
 * again.
 */
package pch.apps.pchslots.ui.drop_down.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import pch.apps.pchslots.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FadeScrollView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used as the marker that the bindings are still live.
     */
    public FadeScrollView target;

    @UiThread
    public FadeScrollView_ViewBinding(FadeScrollView target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field, when the id is not found in source, so the
        // inflated layout must contain all six ids.
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.sv_more_scroll, "field 'mScroll'", ScrollView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mTopMask = Utils.findRequiredViewAsType(source, R.id.sv_top_mask, "field 'mTopMask'", ImageView.class);
        target.mIndicator = Utils.findRequiredView(source, R.id.v_scroll_indicator, "field 'mIndicator'");
        target.mScrollBar = Utils.findRequiredView(source, R.id.v_scroll_bar, "field 'mScrollBar'");
        target.mScrollContent = Utils.findRequiredView(source, R.id.fl_scroll_content, "field 'mScrollContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FadeScrollView target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScroll = null;
        target.mText = null;
        target.mTopMask = null;
        target.mIndicator = null;
        target.mScrollBar = null;
        target.mScrollContent = null;
    }
}
