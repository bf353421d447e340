/*
 * Shows a tournament-expired popup with no dynamic content. onCreate only inflates the layout,
 * binds it so the companion binding class attaches the close handlers, and makes the window
 * transparent, undimmed and full-size. The back key invokes dismissCallback without dismissing,
 * and onDestroy dismisses the dialog. The other lifecycle hooks are empty.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import kotlin.jvm.functions.Function0;

import pch.apps.libraries.ui.base.LifeCycleView;
import pch.apps.pchslots.R;

public class TournamentExpiredPopUp extends Dialog implements LifeCycleView {

    public Function0 dismissCallback;

    public TournamentExpiredPopUp(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Cleared before dismissing so nothing can invoke the callback after the dialog is gone.
        dismissCallback = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tournament_expired_popup);
        // No fields are bound here; this call exists to attach the two button handlers.
        ButterKnife.bind(this);

        // Touches outside the popup do not close it, so it closes only through dismiss calls such
        // as the button handlers.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissCallback != null) {
                dismissCallback.invoke();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
