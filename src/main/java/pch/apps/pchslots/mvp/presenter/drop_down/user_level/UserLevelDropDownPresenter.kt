/*
 * Presenter contract bound to UserLevelDropDownView, with one call at start and one for the
 * learn-more tap.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.user_level

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.drop_down.UserLevelDropDownView

/**
 * Presenter for the user level drop-down: loads the user's level and opens the learn-more page.
 */
interface UserLevelDropDownPresenter : Presenter<UserLevelDropDownView> {
    fun onInit()
    fun onLearnMoreClicked()
}
