/*
 * Fills the five child-view fields of an EpicSlotsWinAnimation from a view hierarchy and clears
 * them on unbind. Each lookup is required, so a missing id throws during construction. The views
 * other than mBackground are also checked against their field types. unbind drops its target
 * reference first, so a second call throws instead of clearing twice.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.epic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class EpicSlotsWinAnimation_ViewBinding implements Unbinder {

    public EpicSlotsWinAnimation target;

    @UiThread
    public EpicSlotsWinAnimation_ViewBinding(
            EpicSlotsWinAnimation target,
            View source
    ) {
        this.target = target;

        // A plain required lookup is enough here because the field is typed as View, so no type
        // check is needed.
        target.mBackground = Utils.findRequiredView(source, R.id.epic_win_background, "field 'mBackground'");
        target.mEpicSign = Utils.findRequiredViewAsType(source, R.id.epic_win_sign, "field 'mEpicSign'", EpicSignView.class);
        target.mFireworks = Utils.findRequiredViewAsType(source, R.id.epic_win_fireworks, "field 'mFireworks'", FireworksShowView.class);
        target.mFlash = Utils.findRequiredViewAsType(source, R.id.epic_win_flash, "field 'mFlash'", ImageView.class);
        target.mStreak = Utils.findRequiredViewAsType(source, R.id.epic_win_streak, "field 'mStreak'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EpicSlotsWinAnimation target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBackground = null;
        target.mEpicSign = null;
        target.mFireworks = null;
        target.mFlash = null;
        target.mStreak = null;
    }
}
