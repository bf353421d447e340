/*
 * Declares the component that injects custom views held by activities, reached through
 * ActivityInjectorComponent.getActivityViewInjector(). It has one inject method per view type,
 * covering the old splash view, the navigation bar, the hamburger menu and the authentication
 * forms and headers. Each method receives a view that already exists and returns nothing.
 */
package pch.apps.pchslots.dagger.components

import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.ui.authentication.ForgotPasswordView
import pch.apps.pchslots.ui.authentication.FullRegistrationFormView
import pch.apps.pchslots.ui.authentication.HeaderView
import pch.apps.pchslots.ui.authentication.MiniRegPlusFormView
import pch.apps.pchslots.ui.authentication.MiniRegPlusUpgradeFormView
import pch.apps.pchslots.ui.authentication.SetPasswordView
import pch.apps.pchslots.ui.authentication.SignInView
import pch.apps.pchslots.ui.authentication.SilverRegEmailDetectedView
import pch.apps.pchslots.ui.authentication.ValidateEmailView
import pch.apps.pchslots.ui.common.NavBar
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu
import pch.apps.pchslots.ui.splash.OldSplashView

interface ActivityViewInjectorComponent : BaseComponent {
    /**
     * Views are passed in one at a time and no method accepts a common supertype, so every view
     * type that needs dependencies must have its own method here.
     */
    fun injectOldSplashView(_view: OldSplashView)
    fun injectNavBar(_view: NavBar)
    fun injectMiniRegPlusUpgradeFormView(_view: MiniRegPlusUpgradeFormView)
    fun injectForgotPasswordView(_view: ForgotPasswordView)
    fun injectSilverRegEmailDetectedView(_view: SilverRegEmailDetectedView)
    fun injectHamburgerMenu(_view: HamburgerMenu)
    fun injectSignInView(_view: SignInView)
    fun injectMiniRegPlusFormView(_view: MiniRegPlusFormView)
    fun injectValidateEmailView(_view: ValidateEmailView)
    fun injectSetPasswordView(_view: SetPasswordView)
    fun injectHeaderView(_view: HeaderView)
    fun injectFullRegistrationFormView(_view: FullRegistrationFormView)
}
