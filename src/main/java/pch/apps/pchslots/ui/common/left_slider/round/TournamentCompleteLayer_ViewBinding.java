/*
 * Finds the tournament-complete layer's radiation view, seal, two labels, balloons and star shower
 * in a source view and assigns them to the target's fields. unbind then nulls all six fields along
 * with the target reference.
 */
package pch.apps.pchslots.ui.common.left_slider.round;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.BalloonShowView;
import pch.apps.pchslots.ui.animation.StarShower;
import pch.apps.pchslots.ui.common.AnchoredRadiationView;

public class TournamentCompleteLayer_ViewBinding implements Unbinder {

  public TournamentCompleteLayer target;

  @UiThread
  public TournamentCompleteLayer_ViewBinding(TournamentCompleteLayer target, View source) {
    this.target = target;
    // Each lookup throws, naming the field, if the id is absent or the view is of another type, so
    // a layout missing any of these views fails at bind time.
    target.mRadiation = Utils.findRequiredViewAsType(source, R.id.radiation, "field 'mRadiation'", AnchoredRadiationView.class);
    target.mSeal = Utils.findRequiredViewAsType(source, R.id.multiplier_seal, "field 'mSeal'", ImageView.class);
    target.mFirstLabel = Utils.findRequiredViewAsType(source, R.id.label1, "field 'mFirstLabel'", TextView.class);
    target.mSecondLabel = Utils.findRequiredViewAsType(source, R.id.label2, "field 'mSecondLabel'", TextView.class);
    target.mBalloons = Utils.findRequiredViewAsType(source, R.id.balloons, "field 'mBalloons'", BalloonShowView.class);
    target.mStarShower = Utils.findRequiredViewAsType(source, R.id.starShower, "field 'mStarShower'", StarShower.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentCompleteLayer target = this.target;
    // Once cleared, the binding cannot be unbound again; a repeat call throws instead of silently
    // doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRadiation = null;
    target.mSeal = null;
    target.mFirstLabel = null;
    target.mSecondLabel = null;
    target.mBalloons = null;
    target.mStarShower = null;
  }
}
