/*
 * Sets up the shared info popup to show the paylines image with the card backgrounds turned on.
 * The action button is visible in the extra-large stroked font, and the paylines title image is
 * used.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import pch.apps.pchslots.R;

public class PaylinesSlotMachineInfoPopUp extends BaseSlotMachineInfoPopup {
    public PaylinesSlotMachineInfoPopUp(Context context) {
        super(context);
    }

    @Override
    public View createContent() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.png_paylines_info);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Lets the image view shrink its bounds to the drawable's aspect ratio instead of leaving
        // empty space around the picture.
        img.setAdjustViewBounds(true);
        return img;
    }

    @Override
    public boolean hasCardBackground() {
        return true;
    }

    @Override
    public boolean shouldShowActionButton() {
        return true;
    }

    @Override
    public int getActionButtonText() {
        return R.string.paylines_got_it;
    }

    @Override
    public int getTitleImageResource() {
        return R.drawable.new_title_paylines;
    }

    @Override
    public float getTextSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.stroked_font_size_xxxlarge);
    }

    @Override
    public void onContentAdded() {

    }
}
