/*
 * Connects an AwesomeSlotsWinAnimation to its inflated child views for ButterKnife. The
 * constructor fills each of the five fields by looking up its id in the source view, and unbind
 * sets them back to null.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.awesome;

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

public class AwesomeSlotsWinAnimation_ViewBinding implements Unbinder {
  public AwesomeSlotsWinAnimation target;

  @UiThread
  public AwesomeSlotsWinAnimation_ViewBinding(AwesomeSlotsWinAnimation target, View source) {
    this.target = target;

    // A view missing from source makes these lookups throw, and the typed lookups also check the
    // view's class, so a changed id or type fails at bind time.
    target.mBackground = Utils.findRequiredView(source, R.id.awesome_slots_background, "field 'mBackground'");
    target.mLetters = Utils.findRequiredViewAsType(source, R.id.awesome_slots_text, "field 'mLetters'", ImageView.class);
    target.mRadiation = Utils.findRequiredViewAsType(source, R.id.awesome_slots_radiation, "field 'mRadiation'", GlowingRadiationView.class);
    target.mStarBurstCentre = Utils.findRequiredViewAsType(source, R.id.awesome_slots_star_burst, "field 'mStarBurstCentre'", StarBurstRemixView.class);
    target.mSunBurstRays = Utils.findRequiredViewAsType(source, R.id.awesome_slots_rays, "field 'mSunBurstRays'", SunBurstRaysView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // again.
    AwesomeSlotsWinAnimation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mLetters = null;
    target.mRadiation = null;
    target.mStarBurstCentre = null;
    target.mSunBurstRays = null;
  }
}
