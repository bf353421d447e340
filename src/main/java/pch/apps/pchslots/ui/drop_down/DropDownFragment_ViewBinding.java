/*
 * Binds the views of a DropDownFragment layout to that fragment's fields and later clears them.
 * The constructor looks up each view in the given root by id and stores it on the target; unbind()
 * then nulls the same fields and drops the target. The two calls must run in that order and only
 * once each: a second unbind() throws IllegalStateException, because the target reference is
 * already null.
 */
package pch.apps.pchslots.ui.drop_down;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.libraries.ui.drop_down.ObservableScrollView;
import pch.apps.pchslots.R;

/**
 * Provides the interface for UI bindings declared in the
 * {@link DropDownFragment DropDownFragment class}
 *
 * @see DropDownFragment DropDownFragment class
 */
public class DropDownFragment_ViewBinding implements Unbinder {
    
    /**
     * A cached instance of the {@link DropDownFragment DropDownFragment} in use
     */
    public DropDownFragment target;
    
    @UiThread
    public DropDownFragment_ViewBinding(DropDownFragment target, View source) {
        this.target = target;
        // Each lookup fails at bind time if the id is absent from the inflated layout or the view
        // is not of the requested class, so a layout change surfaces here and not as a later null
        // field.
        target.mScrollDropDown = Utils
                .findRequiredViewAsType(source, R.id.scroll_drop_down, "field 'mScrollDropDown'", ObservableScrollView.class);
        target.barWrapper = Utils.findRequiredViewAsType(source, R.id.barWrapper, "field 'barWrapper'", RelativeLayout.class);
        // findRequiredView returns a plain View with no type check, so these two fields accept any
        // view type in the layout.
        target.mScrollDropDownContent = Utils
                .findRequiredView(source, R.id.scroll_drop_down_content, "field 'mScrollDropDownContent'");
        target.mParentPlaceholderView = Utils
                .findRequiredView(source, R.id.fl_parent_placeholder, "field 'mParentPlaceholderView'");
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.fl_main_container, "field 'mMainContainer'", FrameLayout.class);
        target.mDropDownFL = Utils.findRequiredViewAsType(source, R.id.fl_drop_down, "field 'mDropDownFL'", FrameLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        DropDownFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        // Clearing the target before the fields is what makes a repeated unbind() hit the null
        // check above.
        this.target = null;
        target.mScrollDropDown = null;
        target.barWrapper = null;
        target.mScrollDropDownContent = null;
        target.mParentPlaceholderView = null;
        target.mMainContainer = null;
        target.mDropDownFL = null;
    }
}
