/*
 * Declares the single action of the dialog shown when a silver registration detects an existing
 * e-mail.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.SilverRegEmailDetectedView

interface SilverRegEmailDetectedPresenter : Presenter<SilverRegEmailDetectedView> {
    fun mandatePassword(email: String)
}
