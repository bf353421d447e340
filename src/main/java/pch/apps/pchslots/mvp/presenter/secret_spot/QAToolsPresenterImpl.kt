/*
 * Implements the QA tools presenter by reading each value from the app data service on every
 * access, with nothing cached here. The action path helper is only passed up to the Rx2 base
 * presenter.
 */
package pch.apps.pchslots.mvp.presenter.secret_spot

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.QAToolsView

class QAToolsPresenterImpl
constructor(pathInterface: ActionPathHelper,
            val mAppDataService: AppDataService) : Rx2PresenterImpl<QAToolsView>(pathInterface), QAToolsPresenter {

    override val clientVersion: String
        get() = mAppDataService.clientVersion

    override val isAlphaVersionEnabled: Boolean
        get() = mAppDataService.isAlphaVersionEnabled

    override val platform: String
        get() = mAppDataService.platform
}
