/*
 * Header operations a presenter drives: hiding the countdown, buttons, page count and spinner,
 * setting title, colors and minimum height, and showing the close button.
 */
package app.seltanex.header

/**
 * The header shown over web traffic pages.
 */
interface SeltaNexHeaderView {
    fun setPresenter(presenter: SeltaNexHeaderContract)
    fun hideCountDown()
    fun hideFinishButton()
    fun hideNextButton()
    fun setTitleText(text: String)
    fun hidePageCount()
    fun hideProgressSpinner()
    fun showCloseButton(color: Int)
    fun setBackgroundColor(color: Int)
    fun setMinHeight(height: Int)
}
