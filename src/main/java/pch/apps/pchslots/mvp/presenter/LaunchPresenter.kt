/*
 * Launch screen presenter contract: start initialisation and wait for Leanplum readiness.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.LaunchingView

interface LaunchPresenter : Presenter<LaunchingView> {
    fun init()
    fun waitForLeanplumReady()
}
