/*
 * Routes clicks to actions on a RoundInfoView passed in as the target, chosen by the variant
 * number: 0 and 1 move the round end pages back, 2 and 3 move them forward, and 4 asks the
 * slide-left view to go back. The target is stored as Object and cast on each click, so it must be
 * a RoundInfoView whose layout holds a RoundEndView with id roundScreen for variants 0 to 3.
 */
package unnamed;

import android.view.View;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.common.left_slider.SlideLeftViewInterface;
import pch.apps.pchslots.ui.common.left_slider.round.RoundInfoView;
import pch.apps.pchslots.ui.common.left_slider.round.round_end.RoundEndView;

public final class RoundScreenClickListener implements View.OnClickListener {

    // Selects which action this listener performs
    public final int variant;
    public final Object target;

    public RoundScreenClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ((RoundEndView) ((RoundInfoView) this.target).findViewById(R.id.roundScreen)).goToPreviousPage();
                return;
            case 1:
                ((RoundEndView) ((RoundInfoView) this.target).findViewById(R.id.roundScreen)).goToPreviousPage();
                return;
            case 2:
                ((RoundEndView) ((RoundInfoView) this.target).findViewById(R.id.roundScreen)).goToNextPage();
                return;
            case 3:
                ((RoundEndView) ((RoundInfoView) this.target).findViewById(R.id.roundScreen)).goToNextPage();
                return;
            case 4:
                SlideLeftViewInterface slideLeftView = ((RoundInfoView) this.target).getSlideLeftView();
                // Variant 4 does nothing when no slide-left view is attached.
                if (slideLeftView != null) {
                    slideLeftView.goBack();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
