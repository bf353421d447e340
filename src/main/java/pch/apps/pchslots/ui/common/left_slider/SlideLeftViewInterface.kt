package pch.apps.pchslots.ui.common.left_slider

/**
 * The slider as seen by the round screens: back closes it.
 */
interface SlideLeftViewInterface {
    fun goBack()
}
