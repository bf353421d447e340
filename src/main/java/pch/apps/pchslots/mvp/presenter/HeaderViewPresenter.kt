/*
 * Presenter contract bound to HeaderView, whose only added member is init.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.HeaderView

/**
 * Loads the legal links of the authentication header.
 */
interface HeaderViewPresenter : Presenter<HeaderView> {

    fun init()
}
