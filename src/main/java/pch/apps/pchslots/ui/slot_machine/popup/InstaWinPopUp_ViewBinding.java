/*
 * Attaches InstaWinPopUp to its views. Four required views fill the popup's fields, and two
 * separate close buttons get identical debounced handlers that invoke dismissCallback and then
 * dismiss. unbind nulls the title and amount fields, removes both click listeners and refuses a
 * second call.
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

public class InstaWinPopUp_ViewBinding implements Unbinder {

    public InstaWinPopUp target;
    public View closeButtonView;
    public View secondCloseButtonView;

    @UiThread
    public InstaWinPopUp_ViewBinding(InstaWinPopUp target, View view) {
        this.target = target;

        // Each required lookup throws if its id is missing. The layout must therefore hold
        // background, card_background, instaWinTitle, amount and both close button ids.
        target.background = Utils.findRequiredView(view, R.id.background, "field 'background'");
        target.cardBackground = Utils.findRequiredView(view, R.id.card_background, "field 'cardBackground'");
        target.title = Utils.findRequiredViewAsType(view, R.id.instaWinTitle, "field 'title'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(view, R.id.amount, "field 'amount'", TextView.class);

        View closeButton = Utils.findRequiredView(view, R.id.close_button, "method 'onCloseButtonClicked'");
        this.closeButtonView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The callback runs before dismiss, since dismiss nulls dismissCallback, and the
                // popup is dismissed even when no callback is set.
                if (target.dismissCallback != null) {
                    target.dismissCallback.invoke();
                }
                target.dismiss();
            }
        });

        // The second close button behaves the same way, with the same null check and the same
        // callback-then-dismiss order.
        View secondCloseButton = Utils.findRequiredView(view, R.id.close_button_second, "method 'onCloseButtonClicked'");
        this.secondCloseButtonView = secondCloseButton;
        secondCloseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
        InstaWinPopUp target = this.target;
        if (target == null) {
            // unbind sets target to null below, so a repeated call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.amount = null;

        // Removing the listeners releases the anonymous handlers, which hold the popup.
        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;
        this.secondCloseButtonView.setOnClickListener(null);
        this.secondCloseButtonView = null;
    }
}
