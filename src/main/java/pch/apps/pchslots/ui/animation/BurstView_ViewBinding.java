/*
 * Binds and unbinds a BurstView's three image fields. The constructor looks up each id under
 * source through ButterKnife's required-view helper, which throws if an id is missing or has
 * another type. unbind clears the fields and the stored target.
 */
package pch.apps.pchslots.ui.animation;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class BurstView_ViewBinding implements Unbinder {
  public BurstView target;

  @UiThread
  public BurstView_ViewBinding(BurstView target, View source) {
    this.target = target;

    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'mImageView2'", ImageView.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'mImageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BurstView target = this.target;
    // Target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
  }
}
