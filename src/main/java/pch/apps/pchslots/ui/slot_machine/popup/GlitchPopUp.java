/*
 * Shows a full-window popup with a score string passed to the constructor, with an optional
 * dismissCallback. The close button, bound by the companion binding class, invokes the callback
 * and then dismisses. The back key invokes the callback but leaves the dialog open. onDestroy from
 * LifeCycleView dismisses the dialog, while the other lifecycle hooks do nothing.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.functions.Function0;

import pch.apps.libraries.ui.base.LifeCycleView;
import pch.apps.pchslots.R;

public class GlitchPopUp extends Dialog implements LifeCycleView {

    @BindView(R.id.glitch_score)
    public TextView glitchScore;

    /**
     * Held until onCreate, since glitchScore is bound only there.
     */
    public String scoreText;
    public Function0 dismissCallback;

    public GlitchPopUp(Context context, String text) {
        super(context);
        scoreText = text;
    }

    @Override
    public void dismiss() {
        // Nulled before dismissing so the callback cannot run once the dialog is gone.
        dismissCallback = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.glitch_popup);
        ButterKnife.bind(this);
        glitchScore.setText(scoreText);

        setCanceledOnTouchOutside(false);
        // Unlike the other popups here, this window also requests fullscreen, which hides the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
