package pch.apps.pchslots.mvp.presenter.drop_down.user_level_up

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.drop_down.UserLevelUpDropDownView

/**
 * Interface for the User Level Up Drop Down Presenter.
 */
interface UserLevelUpDropDownPresenter : Presenter<UserLevelUpDropDownView> {

    /**
     * Loads the user level up data and sets it on the view.
     */
    fun loadUserLevelUp()

    /**
     * Opens the level up wheel.
     */
    fun openLevelUpWheel()

}
