/*
 * When an ad action fails, receives the app load manager and replays the presenter's last action
 * with a Bundle naming the next ad type.
 */
package pch.apps.pchslots.mvp.presenter

import android.os.Bundle
import io.reactivex.functions.Consumer
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager

/**
 * Runs the failed ad action again with the next ad server of its waterfall.
 */
class AdEventFailoverConsumer(
    private val presenter: MainPresenterImpl,
    private val nextAdType: AdServeController.AdType
) : Consumer<AppLoadManager> {
    override fun accept(appLoadManager: AppLoadManager) {
        val data = Bundle()
        // The type is stored as a Serializable under AdServeController.AD_TYPE, the key the
        // replayed action reads.
        data.putSerializable(AdServeController.AD_TYPE, nextAdType)
        presenter.reExecuteLastAction(data, appLoadManager)
    }
}
