/*
 * Presenter contract for the tiles subscreen: reacting to action events on resume and loading one
 * screen's tiles.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.TilesSubscreenView

interface TilesSubscreenPresenter : Presenter<TilesSubscreenView> {

    fun onResume()

    fun loadScreenTiles(screenKey: String)
}
