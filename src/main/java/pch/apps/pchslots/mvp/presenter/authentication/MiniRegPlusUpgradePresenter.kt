package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusUpgradeView

/**
 * Presenter for upgrading an existing account, with promo code support.
 */
interface MiniRegPlusUpgradePresenter : Presenter<MiniRegPlusUpgradeView> {

    fun init()

    /**
     * Handles a promo code entered on the upgrade screen.
     */
    fun applyPromoCode(promoCode: String)

    /**
     * Upgrades the current account with the given names; the password is asked for when none is cached.
     */
    fun upgradeAccount(firstName: String?, lastName: String?)

    fun trackRegistrationEvent(eventName: String, source: RegistrationEventsUseCase.EventSource?)
}
