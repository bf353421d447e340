/*
 * Declares the splash presenter contract, whose only call starts app initialization with the given
 * user agent.
 */
package pch.apps.pchslots.mvp.presenter.splash

import pch.apps.pchslots.mvp.presenter.base.RX2Presenter
import pch.apps.pchslots.mvp.view.splash.SplashView

interface SplashPresenter : RX2Presenter<SplashView> {
	fun initializeApp(internalUserAgent : String)
}
