/*
 * Fills BigSignView's letterViews list from a view tree and clears it again on unbind. The
 * constructor looks up nine letter views by id, each of which must exist and be a LetterView, and
 * stores them in order from letter_b through letter_exclamation. unbind nulls both the list and
 * the held target, and it may run only once.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.big;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class BigSignView_ViewBinding implements Unbinder {

  /**
   * Held until unbind so it can clear the target's field; null marks the bindings as already
   * cleared.
   */
  public BigSignView target;

  @UiThread
  public BigSignView_ViewBinding(BigSignView target, View source) {
    this.target = target;

    target.letterViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.letter_b, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_i, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_g, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_w, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_c, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_h, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_n, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_e, "field 'letterViews'", LetterView.class),
        Utils.findRequiredViewAsType(source, R.id.letter_exclamation, "field 'letterViews'", LetterView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    BigSignView target = this.target;
    // A second unbind call finds target null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.letterViews = null;
  }
}
