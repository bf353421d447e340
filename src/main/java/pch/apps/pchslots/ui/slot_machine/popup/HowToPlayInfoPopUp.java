/*
 * Sets up the shared info popup for the how-to-play page. The content is inflated from its own
 * layout, the action button is shown in the small stroked font, the how-to-play title image is
 * used and the card backgrounds are left off.
 */
package pch.apps.pchslots.ui.slot_machine.popup;

import android.content.Context;
import android.view.View;

import pch.apps.pchslots.R;

public class HowToPlayInfoPopUp extends BaseSlotMachineInfoPopup {
    public HowToPlayInfoPopUp(Context context) {
        super(context);
    }


    @Override
    public void onContentAdded() {

    }

    @Override
    public float getTextSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.stroked_font_size_small);
    }

    @Override
    public View createContent() {
        // With a null parent the inflated root gets no layout params, and the base class then
        // gives it match-parent params before adding it.
        return getLayoutInflater().inflate(R.layout.how_to_play_content, null);
    }

    @Override
    public boolean hasCardBackground() {
        return false;
    }

    @Override
    public boolean shouldShowActionButton() {
        return true;
    }

    @Override
    public int getActionButtonText() {
        return R.string.got_it;
    }

    @Override
    public int getTitleImageResource() {
        return R.drawable.new_title_how_to_play;
    }
}
