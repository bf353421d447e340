/*
 * View contract for a tiles screen, given a list of strings and a string-keyed Content map with an
 * optional deeplink.
 */
package pch.apps.pchslots.mvp.view

import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content

interface TilesSubscreenView : View {

    fun initScreenTiles(tilesList: List<String>)
    fun initData(tileDataContents: Map<String, Content>, deeplink: String?)
    fun onCancelSweep()
    fun dismissLoader()

}
