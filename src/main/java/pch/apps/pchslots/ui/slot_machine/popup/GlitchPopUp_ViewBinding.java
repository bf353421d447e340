/*
 * Binds GlitchPopUp's score text view and its close button, whose debounced handler invokes
 * dismissCallback and then dismisses the popup. unbind undoes both and throws if it is called a
 * second time.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class GlitchPopUp_ViewBinding implements Unbinder {

    public GlitchPopUp target;
    public View closeButtonView;

    @UiThread
    public GlitchPopUp_ViewBinding(GlitchPopUp target, View view) {
        this.target = target;

        // Throws if the layout lacks glitch_score or if that view is not a TextView.
        target.glitchScore = Utils.findRequiredViewAsType(view, R.id.glitch_score, "field 'glitchScore'", TextView.class);

        View closeButton = Utils.findRequiredView(view, R.id.close_button, "method 'onCloseButtonClicked'");
        this.closeButtonView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The callback runs before dismiss because dismiss nulls dismissCallback.
                if (target.dismissCallback != null) {
                    target.dismissCallback.invoke();
                }
                target.dismiss();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        GlitchPopUp target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.glitchScore = null;

        // Removing the listener drops the anonymous handler, which holds a reference to the popup.
        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;
    }
}
