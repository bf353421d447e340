/*
 * Finds the label and the three arrow-set views of a SlideButtonView in a source view and assigns
 * them to its fields, clearing them again on unbind.
 */
package pch.apps.pchslots.ui.common.left_slider;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

import pch.apps.libraries.ui.widgets.animations.AnimatedButton;

public class SlideButtonView_ViewBinding implements Unbinder {

  public SlideButtonView target;

  @UiThread
  public SlideButtonView_ViewBinding(SlideButtonView target, View source) {
    this.target = target;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", AnimatedButton.class);
    // The ids are listed in order arrowSet1 to arrowSet3, which fixes the stagger order used by
    // the slide animation.
    target.mArrowSetList =
        Utils.listFilteringNull(
            Utils.findRequiredView(source, R.id.arrowSet1, "field 'mArrowSetList'"),
            Utils.findRequiredView(source, R.id.arrowSet2, "field 'mArrowSetList'"),
            Utils.findRequiredView(source, R.id.arrowSet3, "field 'mArrowSetList'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideButtonView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLabel = null;
    target.mArrowSetList = null;
  }
}
