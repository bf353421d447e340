/*
 * Wires a BaseSlotMachineInfoPopup to its inflated views. The constructor looks up each required
 * view, stores it in the popup's fields and attaches debounced click handlers that turn button
 * presses into result codes on the popup's completeListener. unbind reverses this by clearing the
 * fields and listeners, and it may run only once per instance.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pch.apps.libraries.ui.widgets.animations.AnimatedButton;
import pch.apps.pchslots.R;

public class BaseSlotMachineInfoPopup_ViewBinding implements Unbinder {

    public BaseSlotMachineInfoPopup target;
    public View actionButtonView;
    public View closeButtonView;

    @UiThread
    public BaseSlotMachineInfoPopup_ViewBinding(BaseSlotMachineInfoPopup target, View view) {
        this.target = target;

        // Each required lookup throws, naming the field or method string, when the id is missing
        // from the view tree, so the layout must contain all five field ids plus close_button.
        View actionButton = Utils.findRequiredView(view, R.id.action_button, "field 'actionButton' and method 'onActionButtonClicked'");
        target.actionButton = Utils.castView(actionButton, R.id.action_button, "field 'actionButton'", AnimatedButton.class);
        this.actionButtonView = actionButton;
        actionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The action button reports 1 and leaves the dialog open, so closing it is up to
                // the listener.
                if (target.completeListener != null) {
                    target.completeListener.onComplete(1);
                }
            }
        });
        target.background = Utils.findRequiredView(view, R.id.background, "field 'background'");
        target.cardBackground = Utils.findRequiredView(view, R.id.card_background, "field 'cardBackground'");
        target.mainContainer = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", ImageView.class);

        View closeButton = Utils.findRequiredView(view, R.id.close_button, "method 'onCloseButtonClicked'");
        this.closeButtonView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Close reports 0 before dismissing, because dismiss clears completeListener and a
                // later call would find null.
                if (target.completeListener != null) {
                    target.completeListener.onComplete(0);
                }
                target.dismiss();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        BaseSlotMachineInfoPopup target = this.target;
        // A second unbind call throws, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actionButton = null;
        target.background = null;
        target.cardBackground = null;
        target.mainContainer = null;
        target.title = null;

        this.actionButtonView.setOnClickListener(null);
        this.actionButtonView = null;
        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;
    }
}
