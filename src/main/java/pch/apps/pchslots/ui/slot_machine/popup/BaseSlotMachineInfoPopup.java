/*
 * Builds a full-window info dialog for the slot machine that subclasses fill in. onCreate inflates
 * a shared layout and binds its views, then places the subclass's content view in the main
 * container. It then sets the title image and the action button's text, visibility and size from
 * the subclass's abstract answers. The companion binding class wires the buttons, and they report
 * result codes through completeListener, as does the back key. Because dismiss clears that
 * listener, any report must be made before dismissing.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.ui.widgets.animations.AnimatedButton;
import pch.apps.libraries.ui.widgets.dialogs.GenericDlgCompleteListener;
import pch.apps.pchslots.R;

public abstract class BaseSlotMachineInfoPopup extends Dialog {

    @BindView(R.id.main_container)
    public FrameLayout mainContainer;
    @BindView(R.id.title)
    public ImageView title;
    @BindView(R.id.action_button)
    public AnimatedButton actionButton;
    @BindView(R.id.background)
    public View background;
    @BindView(R.id.card_background)
    public View cardBackground;

    /**
     * Receives result codes from the popup: 0 from the close button, 1 from the action button and
     * 2 from the back key; dismiss sets it back to null.
     */
    public GenericDlgCompleteListener completeListener;

    public BaseSlotMachineInfoPopup(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Clearing the listener first means no click or key handled after dismissal can reach the
        // caller.
        completeListener = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window rejects feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slot_machine_info_popup);
        ButterKnife.bind(this);
        View content = createContent();
        // A null content view skips both the second binding and onContentAdded, leaving the
        // container empty.
        if (content != null) {
            content.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            mainContainer.addView(content);
            // Bind again so views inside the added content are found as well
            ButterKnife.bind(this, getWindow().getDecorView());
            onContentAdded();
        }
        title.setImageResource(getTitleImageResource());
        actionButton.setText(getActionButtonText());
        actionButton.setVisibility(shouldShowActionButton() ? View.VISIBLE : View.GONE);
        // The getTextSize implementations shown return getDimensionPixelSize values, so the size
        // is applied in raw pixels to avoid scaling by density a second time.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When false, both background views keep whatever the layout gives them.
        if (hasCardBackground()) {
            background.setBackgroundResource(R.color.slot_info_popup_background);
            cardBackground.setBackgroundResource(R.drawable.background_card_new_material);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back press is reported to the listener (result 2) instead of closing the dialog
            if (completeListener != null) {
                completeListener.onComplete(2);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract View createContent();

    public abstract boolean hasCardBackground();

    public abstract boolean shouldShowActionButton();

    public abstract int getActionButtonText();

    public abstract int getTitleImageResource();

    public abstract float getTextSize();

    public abstract void onContentAdded();
}
