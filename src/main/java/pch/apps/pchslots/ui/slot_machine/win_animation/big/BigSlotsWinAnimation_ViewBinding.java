/*
 * Connects BigSlotsWinAnimation's nine child-view fields to views in its inflated layout, and
 * disconnects them later. The constructor looks up each field by id. Each view must be present
 * and, except for the background, must have the field's type. unbind clears the target reference
 * and every field, and it may run only once.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.big;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.BalloonShowView;
import pch.apps.pchslots.ui.animation.BurstView;
import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.animation.StarShower;

public class BigSlotsWinAnimation_ViewBinding implements Unbinder {

  /**
   * Kept so unbind can reach the fields; null afterwards signals that the bindings were cleared.
   */
  public BigSlotsWinAnimation target;

  @UiThread
  public BigSlotsWinAnimation_ViewBinding(BigSlotsWinAnimation target, View source) {
    this.target = target;

    // The background is only needed as a plain View, so its lookup has no type check.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBalloons =
        Utils.findRequiredViewAsType(source, R.id.balloons, "field 'mBalloons'", BalloonShowView.class);
    target.mBottomLeftStarburst = Utils.findRequiredViewAsType(source, R.id.bottom_left_starburst,
        "field 'mBottomLeftStarburst'", StarBurstRemixView.class);
    target.mBottomRightStarburst = Utils.findRequiredViewAsType(source, R.id.bottom_right_starburst,
        "field 'mBottomRightStarburst'", StarBurstRemixView.class);
    target.mBurst = Utils.findRequiredViewAsType(source, R.id.burst, "field 'mBurst'", BurstView.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", BigSignView.class);
    target.mStarShower =
        Utils.findRequiredViewAsType(source, R.id.star_shower, "field 'mStarShower'", StarShower.class);
    target.mTopLeftStarburst =
        Utils.findRequiredViewAsType(source, R.id.top_left_starburst, "field 'mTopLeftStarburst'", StarBurstRemixView.class);
    target.mTopRightStarburst = Utils.findRequiredViewAsType(source, R.id.top_right_starburst,
        "field 'mTopRightStarburst'", StarBurstRemixView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BigSlotsWinAnimation target = this.target;
    // A repeated unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every field drops this binding's references to the child views.
    target.mBackground = null;
    target.mBalloons = null;
    target.mBottomLeftStarburst = null;
    target.mBottomRightStarburst = null;
    target.mBurst = null;
    target.mSign = null;
    target.mStarShower = null;
    target.mTopLeftStarburst = null;
    target.mTopRightStarburst = null;
  }
}
