/*
 * Handles layout changes for a DropDownController by keeping its fake bottom view in step with the
 * scroll view, then retrying the controller's check once layout has settled. Id 0 compares the two
 * heights and resizes the fake view in place. Id 1 checks that the fake view is the main
 * container's last child and re-adds it if it is not. Both paths clear checkPassed whenever they
 * change layout, so a later layout pass that finds everything settled reaches the else branch and
 * calls tryPassCheck.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import pch.apps.libraries.ui.R
import pch.apps.libraries.ui.drop_down.DropDownController

class DropDownLayoutListener constructor(val id: Int, val target: Any, val isAnimated: Boolean) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int) {
        when (id) {
            0 -> {
                val dropDownController = target as DropDownController
                // Example: with the fake view at 300 px and the scroll view at 500 px, scrollIdle
                // becomes false and the fake view is resized to 500 px; on the next pass the
                // heights match, so the check is tried.
                dropDownController.scrollIdle = dropDownController.fakeBottomView.height == dropDownController.scrollView.height
                if (!dropDownController.scrollIdle) {
                    dropDownController.checkPassed = false
                    val newWrapperLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dropDownController.scrollView.height)
                    dropDownController.fakeBottomView.layoutParams = newWrapperLayoutParams
                } else {
                    if (!dropDownController.checkPassed) {
                        DropDownController.tryPassCheck(dropDownController, isAnimated)
                    }
                }
            }
            1 -> {
                val dropDownController = target as DropDownController
                dropDownController.manualScrolling = dropDownController.mainContainer.getChildAt(dropDownController.mainContainer.childCount - 1) == dropDownController.fakeBottomView
                if (!dropDownController.manualScrolling) {
                    dropDownController.checkPassed = false
                    //Re-attach the fake bottom view as the last child, sized to the content height.
                    val newWrapperLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dropDownController.scrollView.height)
                    // The fake view is removed before it is added again, because Android's addView
                    // throws for a view that already has a parent.
                    if (dropDownController.mainContainer.findViewById<View>(R.id.drop_down_fake_bottom_view) != null) {
                        dropDownController.mainContainer.removeView(dropDownController.fakeBottomView)
                    }
                    dropDownController.mainContainer.addView(dropDownController.fakeBottomView, newWrapperLayoutParams)
                } else {
                    if (!dropDownController.checkPassed) {
                        DropDownController.tryPassCheck(dropDownController, isAnimated)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
