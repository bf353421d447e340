/*
 * Looks up the star ImageView inside a source view and stores it in the target StarView's mStar
 * field, then clears that field and the target reference again on unbind.
 */
package pch.apps.pchslots.ui.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class StarView_ViewBinding implements Unbinder {

  public StarView target;

  @UiThread
  public StarView_ViewBinding(StarView target, View source) {
    this.target = target;
    target.mStar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mStar = null;
  }
}
