/*
 * Generated ButterKnife binding for the win animation. The constructor looks up each required
 * child of the source view by id and stores it in the matching public field of the target. The
 * call ButterKnife.bind(this, this) in the animation's constructor resolves this class by name.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.great;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.StarBurstRemixView;
import pch.apps.pchslots.ui.slot_machine.win_animation.GlowingRadiationView;
import pch.apps.pchslots.ui.slot_machine.win_animation.SunBurstRaysView;

public class GreatSlotsWinAnimation_ViewBinding implements Unbinder {
  public GreatSlotsWinAnimation target;

  @UiThread
  public GreatSlotsWinAnimation_ViewBinding(GreatSlotsWinAnimation target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the source. The typed lookups in the next
    // lines also cast the found view, failing if its class does not match.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mLeftThumbs = Utils.findRequiredView(source, R.id.left_thumbs, "field 'mLeftThumbs'");
    target.mLetters = Utils.findRequiredViewAsType(source, R.id.letters, "field 'mLetters'", ImageView.class);
    target.mRadiation = Utils.findRequiredViewAsType(source, R.id.radiation, "field 'mRadiation'", GlowingRadiationView.class);
    target.mRightThumbs = Utils.findRequiredView(source, R.id.right_thumbs, "field 'mRightThumbs'");
    target.mStarBurstCentre = Utils.findRequiredViewAsType(source, R.id.star_burst_centre, "field 'mStarBurstCentre'", StarBurstRemixView.class);
    target.mStarBurstLeft = Utils.findRequiredViewAsType(source, R.id.star_burst_left, "field 'mStarBurstLeft'", StarBurstRemixView.class);
    target.mSunBurstRays = Utils.findRequiredViewAsType(source, R.id.sun_burst_rays, "field 'mSunBurstRays'", SunBurstRaysView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreatSlotsWinAnimation target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the target's references to the inflated views.
    target.mBackground = null;
    target.mLeftThumbs = null;
    target.mLetters = null;
    target.mRadiation = null;
    target.mRightThumbs = null;
    target.mStarBurstCentre = null;
    target.mStarBurstLeft = null;
    target.mSunBurstRays = null;
  }
}
