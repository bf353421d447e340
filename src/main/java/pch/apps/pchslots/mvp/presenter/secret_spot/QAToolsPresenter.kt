/*
 * Declares the read-only client version, alpha flag and platform values that the QA tools
 * presenter exposes to its view.
 */
package pch.apps.pchslots.mvp.presenter.secret_spot

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.QAToolsView

interface QAToolsPresenter : Presenter<QAToolsView> {

    val clientVersion: String

    val isAlphaVersionEnabled: Boolean

    val platform: String
}
