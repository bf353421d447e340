/*
 * Applies a SeltaNexHeader model to a SeltaNexHeaderView. On construction it registers itself with
 * the view and sets the background and minimum height. resetHeader hides the transient parts and
 * clears the title.
 */
package app.seltanex.header

import app.util.parseColor

class SeltaNexHeaderPresenter(
    val headerUIModel: SeltaNexHeader,
    val seltaNexHeaderView: SeltaNexHeaderView,
    val showCloseButton: Boolean,
    val navigationPresenter: NavigationPresenter
) : SeltaNexHeaderContract {

    override fun resetHeader() {
        seltaNexHeaderView.hideCountDown()
        seltaNexHeaderView.hideFinishButton()
        seltaNexHeaderView.hideNextButton()
        seltaNexHeaderView.setTitleText("")
        seltaNexHeaderView.hidePageCount()
        seltaNexHeaderView.hideProgressSpinner()
        // Reset shows the close button even when showCloseButton was false at construction.
        seltaNexHeaderView.showCloseButton(headerUIModel.closeButtonColor.parseColor())
    }

    init {
        seltaNexHeaderView.setPresenter(this)
        if (showCloseButton) {
            seltaNexHeaderView.showCloseButton(headerUIModel.closeButtonColor.parseColor())
        }
        seltaNexHeaderView.setBackgroundColor(headerUIModel.bgColor.parseColor())
        seltaNexHeaderView.setMinHeight(headerUIModel.minimumHeaderHeight)
    }
}
