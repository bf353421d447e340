/*
 * Binds the five balloon views into BalloonShowView.balloonViews in the declared id order, failing
 * if any id is missing or of the wrong type, and clears them on unbind.
 */
package pch.apps.pchslots.ui.animation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class BalloonShowView_ViewBinding implements Unbinder {
  public BalloonShowView target;

  @UiThread
  public BalloonShowView_ViewBinding(BalloonShowView target, View source) {
    this.target = target;

    // Every lookup here is required and so non-null, which leaves the array at five entries.
    target.balloonViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.balloon_2, "field 'balloonViews'", BalloonView.class),
        Utils.findRequiredViewAsType(source, R.id.balloon_1, "field 'balloonViews'", BalloonView.class),
        Utils.findRequiredViewAsType(source, R.id.balloon_3, "field 'balloonViews'", BalloonView.class),
        Utils.findRequiredViewAsType(source, R.id.balloon_4, "field 'balloonViews'", BalloonView.class),
        Utils.findRequiredViewAsType(source, R.id.balloon_5, "field 'balloonViews'", BalloonView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BalloonShowView target = this.target;
    // A second unbind throws, because the first drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balloonViews = null;
  }
}
