/*
 * Connects TournamentExpiredPopUp to its two buttons, close_button and tournamentEndBtn. Each gets
 * a debounced handler that invokes dismissCallback if it is set and then dismisses the popup.
 * unbind removes both listeners and throws on a second call.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class TournamentExpiredPopUp_ViewBinding implements Unbinder {

    public TournamentExpiredPopUp target;
    public View closeButtonView;
    public View secondCloseButtonView;

    @UiThread
    public TournamentExpiredPopUp_ViewBinding(TournamentExpiredPopUp target, View view) {
        this.target = target;

        // The lookup throws if the layout has no close_button, and the next lookup does the same
        // for tournamentEndBtn.
        View closeButton = Utils.findRequiredView(view, R.id.close_button, "method 'onCloseButtonClicked'");
        this.closeButtonView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Invoked before dismiss because dismiss clears dismissCallback.
                if (target.dismissCallback != null) {
                    target.dismissCallback.invoke();
                }
                target.dismiss();
            }
        });

        View secondCloseButton = Utils.findRequiredView(view, R.id.tournamentEndBtn, "method 'onCloseButtonClicked'");
        this.secondCloseButtonView = secondCloseButton;
        // The end button closes the popup exactly as the close button does.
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
        // target is set to null below, so this check rejects a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;
        this.secondCloseButtonView.setOnClickListener(null);
        this.secondCloseButtonView = null;
    }
}
