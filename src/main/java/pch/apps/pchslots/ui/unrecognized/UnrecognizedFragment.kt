/*
 * Fragment that plugs into an MVP setup: it receives an UnrecognizedPresenter by injection and
 * returns itself as that presenter's view. Taps on the begin button and the sign-in text go to the
 * presenter. The presenter answers by calling goRegister or goSignIn, which pass the request on to
 * the host activity. Each resume asks the presenter to load the guest user type. Errors come back
 * through the two showError overloads and appear as popups.
 */
package pch.apps.pchslots.ui.unrecognized

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import android.os.Bundle
import android.view.View
import android.widget.TextView
import javax.inject.Inject
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.unrecognized.UnrecognizedPresenter
import pch.apps.pchslots.mvp.view.unrecognized.UnrecognizedView
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.ktx.createErrorWrapper

class UnrecognizedFragment : BaseFragment<UnrecognizedView, FragmentInjectorComponent>(), UnrecognizedView {

    @Inject
    lateinit var unrecognizedPresenter: UnrecognizedPresenter

    @Inject
    lateinit var resourceHandler: ResourceHandler

    override fun getPresenterView(): UnrecognizedView = this

    /**
     * Layout resource id of this fragment.
     */
    override val layoutId: Int = R.layout.fragment_unrecognized

    override fun getPresenter(): Presenter<UnrecognizedView>? = unrecognizedPresenter

    override fun inject(component: FragmentInjectorComponent) {
        component.injectUnrecognizedFragment(this)
    }

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent =
            activityComponent.getFragmentInjector()

    override fun showError(errorMessageId: Int) {
        // The wrapper can be null, and then no popup appears.
        createErrorWrapper(this, resourceHandler, errorMessageId)?.popup?.show()
    }

    override fun showError(errorMessageId: Int, optionLabel: String, callback: () -> Unit) {
        // Also passes an option label and a callback to the wrapper; as above, a null wrapper
        // means no popup.
        createErrorWrapperWithOption(this, resourceHandler, errorMessageId, optionLabel, callback)?.popup?.show()
    }

    override fun goRegister() {
        // The is-check is false when the fragment is detached (activity is null) or when the host
        // doesn't implement the listener, so the request is then dropped without notice.
        if (activity is UnrecognizedEventsListener) {
            (activity as UnrecognizedEventsListener).onRegisterButtonPressed()
        }
    }

    override fun goSignIn() {
        // The same guard as goRegister; the host only gets the sign-in callback.
        if (activity is UnrecognizedEventsListener) {
            (activity as UnrecognizedEventsListener).onSignInButtonPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back to this screen loads the guest
        // user type again.
        unrecognizedPresenter.loadGuestUserType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view!! relies on the view already being set, which holds once super.onViewCreated has
        // returned; the ?. skips wiring when the id isn't found in the layout.
        this.view!!.findViewById<AnimatedButton>(R.id.btnBegin)?.setOnClickListener { unrecognizedPresenter.goToRegister() }
        this.view!!.findViewById<TextView>(R.id.tvSignIn)?.setOnClickListener { unrecognizedPresenter.goToSignIn() }
    }

    companion object

}
