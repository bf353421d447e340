/*
 * Shows an insta-win popup with an amount and a title made by formatting insta_win_title with the
 * game name. Both values come from the constructor and are applied in onCreate once the views are
 * bound. Two close buttons, wired by the companion binding class, invoke dismissCallback and then
 * dismiss. The back key invokes the callback without dismissing. onDestroy dismisses the dialog,
 * and the remaining lifecycle hooks are empty.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.functions.Function0;

import pch.apps.libraries.ui.base.LifeCycleView;
import pch.apps.pchslots.R;

public class InstaWinPopUp extends Dialog implements LifeCycleView {

    @BindView(R.id.background)
    public View background;
    @BindView(R.id.card_background)
    public View cardBackground;
    @BindView(R.id.instaWinTitle)
    public TextView title;
    @BindView(R.id.amount)
    public TextView amount;

    /**
     * Kept as fields because the text views do not exist until onCreate binds them.
     */
    public String amountText;
    public Function0 dismissCallback;
    public String titleText;

    public InstaWinPopUp(Context context, String text, String gameName) {
        super(context);
        amountText = text;
        titleText = gameName;
    }

    @Override
    public void dismiss() {
        // Cleared first so the callback cannot fire again once the dialog is gone.
        dismissCallback = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.insta_win_popup);
        ButterKnife.bind(this);
        amount.setText(amountText);
        title.setText(getContext().getString(R.string.insta_win_title, titleText));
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
                // Back only notifies, so if the callback does not dismiss the dialog, the popup
                // stays on screen.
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
