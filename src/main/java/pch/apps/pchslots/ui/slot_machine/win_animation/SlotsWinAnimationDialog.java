/*
 * Dialog that chooses an animation builder by type, builds the animation with the activity and
 * sound player, and closes itself through close(false) when the animation ends. onCreate shows the
 * animation full screen with no title, a transparent background and no dimming, and the dialog
 * cannot be cancelled. The animation's sound load starts after the first layout. Resume and pause
 * pass through to the animation, while stop and destroy stop it and dismiss the dialog.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import pch.apps.libraries.ui.base.LifeCycleView;
import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.AnimationBuilder;
import pch.apps.pchslots.ui.slot_machine.win_animation.awesome.AwesomeSlotsWinAnimation;
import pch.apps.pchslots.ui.slot_machine.win_animation.big.BigSlotsWinAnimation;
import pch.apps.pchslots.ui.slot_machine.win_animation.epic.EpicSlotsWinAnimation;
import pch.apps.pchslots.ui.slot_machine.win_animation.great.GreatSlotsWinAnimation;

/**
 * Full-screen dialog that plays one win animation and closes itself when it ends. The type is the
 * ordinal of AnimationType.AnimationTypes: GREAT, AWESOME, BIG, EPIC.
 */
public class SlotsWinAnimationDialog extends Dialog implements LifeCycleView {

    public Animation animation;

    public SlotsWinAnimationDialog(Activity activity, DialogInterface.OnDismissListener dismissListener,
                                   SoundPlayer soundPlayer, int animationType) {
        super(activity);
        setOnDismissListener(dismissListener);
        AnimationBuilder builder;
        // 1 is awesome, 2 big and 3 epic; 0 and any other value fall back to the great animation.
        switch (animationType) {
            case 1:
                builder = new AwesomeSlotsWinAnimation.Builder();
                break;
            case 2:
                builder = new BigSlotsWinAnimation.Builder();
                break;
            case 3:
                builder = new EpicSlotsWinAnimation.Builder();
                break;
            default:
                builder = new GreatSlotsWinAnimation.Builder();
                break;
        }
        animation = builder.setContext(activity).setSoundPlayer(soundPlayer).build();
        // Passes false because the animation has already ended, so dismissing is all that is left.
        animation.addAnimationListener(() -> close(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(animation);
        // Back presses and touches outside do not close it; only close or the animation's end
        // does.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing the dim flag leaves the screen behind the dialog undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The animations read their views' sizes, so they start after the first layout.
        animation.post(() -> animation.subscribeSoundLoad());
    }

    /**
     * Dismisses the dialog; with stop the running animation and its sounds are stopped first.
     */
    public void close(boolean stop) {
        // With no animators there is nothing running, so onStop is skipped.
        if (stop && animation.animators != null) {
            animation.onStop();
        }
        // The guard lets close run from the animation's end, onStop and onDestroy without
        // dismissing twice.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResume() {
        animation.onResume();
    }

    @Override
    public void onPause() {
        animation.onPause();
    }

    @Override
    public void onStop() {
        // Stops the animation and dismisses the dialog, as onDestroy does.
        close(true);
    }

    @Override
    public void onDestroy() {
        close(true);
    }
}
