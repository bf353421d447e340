/*
 * Finds the pause panel's label, swipe box container, token and score boxes, layout container,
 * next button and home view in a source view and assigns them to the target's fields; unbind drops
 * the target and nulls the fields it lists.
 */
package pch.apps.pchslots.ui.common.left_slider.round;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

import pch.apps.libraries.slotcommons.component.ScoreBoxView;
import pch.apps.libraries.slotcommons.component.SealedScoreBoxView;
import pch.apps.pchslots.ui.common.left_slider.SlideButtonView;

public class PauseScreenView_ViewBinding implements Unbinder {

  public PauseScreenView target;

  @UiThread
  public PauseScreenView_ViewBinding(PauseScreenView target, View source) {
    this.target = target;
    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // a different type.
    target.mTopLabel = Utils.findRequiredViewAsType(source, R.id.topLabel, "field 'mTopLabel'", TextView.class);
    target.mSwipeBoxesContainer = Utils.findRequiredView(source, R.id.swipeBoxesContainer, "field 'mSwipeBoxesContainer'");
    target.mTokenBox = Utils.findRequiredViewAsType(source, R.id.tokens_box, "field 'mTokenBox'", SealedScoreBoxView.class);
    target.mScoreBox = Utils.findRequiredViewAsType(source, R.id.score_box, "field 'mScoreBox'", ScoreBoxView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'mBtnNext'", SlideButtonView.class);
    // The home view is kept as a plain View, so it is not cast to any type.
    target.mBtnHome = Utils.findRequiredView(source, R.id.home, "field 'mBtnHome'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PauseScreenView target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTopLabel = null;
    target.mTokenBox = null;
    target.mScoreBox = null;
    target.mBtnNext = null;
    target.mBtnHome = null;
  }
}
