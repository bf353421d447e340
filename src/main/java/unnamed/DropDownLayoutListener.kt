package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import pch.apps.libraries.ui.R
import pch.apps.libraries.ui.drop_down.DropDownController

/**
 * The id chooses which layout check runs, and target must be a DropDownController.
 */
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
                // The drop-down opens only once the fake bottom view is as tall as the content, so
                // opening waits for at least one more layout pass after a resize.
                dropDownController.fakeBottomViewHeightMatches = dropDownController.fakeBottomView.height == dropDownController.contentView.height
                if (!dropDownController.fakeBottomViewHeightMatches) {
                    // The flag is reset before resizing so the next matching layout pass opens the
                    // drop-down again.
                    dropDownController.dropDownWrapperHeadForAnimation = false
                    // Setting new layout params requests another layout, and that pass re-runs
                    // this check.
                    val newWrapperLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dropDownController.contentView.height)
                    dropDownController.fakeBottomView.layoutParams = newWrapperLayoutParams
                } else {
                    // Once the flag is set, an open already in progress is not started a second
                    // time.
                    if (!dropDownController.dropDownWrapperHeadForAnimation) {
                        dropDownController.openDropDownView(isAnimated)
                    }
                }
            }
            1 -> {
                val dropDownController = target as DropDownController
                // The fake bottom view must be the last child so it sits below every other child.
                dropDownController.fakeBottomViewIsLastChild = dropDownController.dropDownView.getChildAt(dropDownController.dropDownView.childCount - 1) == dropDownController.fakeBottomView
                if (!dropDownController.fakeBottomViewIsLastChild) {
                    dropDownController.dropDownWrapperHeadForAnimation = false
                    //Re-attach the fake bottom view as the last child, sized to the content height.
                    val newWrapperLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dropDownController.contentView.height)
                    // The view is removed first because a view that already has a parent cannot be
                    // added again.
                    if (dropDownController.dropDownView.findViewById<View>(R.id.drop_down_fake_bottom_view) != null) {
                        dropDownController.dropDownView.removeView(dropDownController.fakeBottomView)
                    }
                    dropDownController.dropDownView.addView(dropDownController.fakeBottomView, newWrapperLayoutParams)
                } else {
                    if (!dropDownController.dropDownWrapperHeadForAnimation) {
                        dropDownController.openDropDownView(isAnimated)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
