/*
 * Builds the header strip for the authentication screens: it inflates its layout through an inner
 * injector helper, sets its background and vertical padding, and turns four underlined labels into
 * links that open their URLs in web view dialogs. The URLs arrive through initConfig, part of the
 * MVP view interface, and a label does nothing while its URL is null. Injection and the presenter
 * start happen in onAttachedToWindow, using the component key exposed by the hosting context. On
 * detach, every dialog is cleared and the injector detached. Errors appear as popups built from
 * resource ids.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.underline
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import icepick.State
import javax.inject.Inject
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.presenter.HeaderViewPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer

class HeaderView : ConstraintLayout, pch.apps.pchslots.mvp.view.HeaderView {
    /**
     * Both injected fields are lateinit, so reading either before injection runs throws.
     */
    @Inject
    lateinit var presenter: HeaderViewPresenter

    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * Icepick saves this with instance state, and the injector reads and writes it through
     * getComponentKey and setComponentKey.
     */
    @JvmField
    @State
    var componentKey: String? = null

    /**
     * Stays null until initConfig supplies a value, which leaves the matching label inert.
     */
    private var termsOfUseUrl: String? = null
        private set

    /**
     * This is the only URL readable from outside, though only this class can set it.
     */
    var privacyPolicyUrl: String? = null
        private set

    private var adPreferenceUrl: String? = null
        private set

    private var doNotSellInfoUrl: String? = null
        private set

    /**
     * Property initializers run after the super constructor call and before init(), so context is
     * already set. Each dialog starts with an empty URL and is reused, with its URL set just
     * before each show.
     */
    private val termsOfUseUrlDialog = GenericWebViewDialog(context, "", null)

    private val privacyPolicyUrlDialog = GenericWebViewDialog(context, "", null)

    private val adPreferenceUrlDialog = GenericWebViewDialog(context, "", null)

    private val doNotSellInfoUrlDialog = GenericWebViewDialog(context, "", null)

    private lateinit var daggerInjector: DaggerInjectorForViewGroup

    /**
     * A null context fails here with a NullPointerException before any setup runs.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        daggerInjector = DaggerInjectorForViewGroup()
        // Inflation must come before the findViewById lookups below, which use !! and would throw
        // if a label were missing.
        daggerInjector.inflateView(this, false)

        // Header background color and vertical padding resources
        setBackgroundColor(ContextCompat.getColor(context, R.color.auth_header_background))
        // getDimension returns pixels as a float, and toInt truncates, so 12.6 becomes 12. The
        // same value is applied to top and bottom, and the left and right padding are kept.
        context.resources.getDimension(R.dimen.auth_header_padding_vertical).toInt().also { paddingTopBottom ->
            setPadding(paddingLeft, paddingTopBottom, paddingRight, paddingTopBottom)
        }

        val lblTermsOfUse = findViewById<TextView>(R.id.lblTermsOfUse)!!
        lblTermsOfUse.underline()
        lblTermsOfUse.setOnClickListener {
            // The field is read at click time, so a URL set later by initConfig is used, and a
            // null URL ignores the click.
            termsOfUseUrl?.also { termsOfUseUrl ->
                termsOfUseUrlDialog.setUrl(termsOfUseUrl)
                termsOfUseUrlDialog.show()
            }
        }

        val lblPrivacyPolicy = findViewById<TextView>(R.id.lblPrivacyPolicy)!!
        lblPrivacyPolicy.underline()
        lblPrivacyPolicy.setOnClickListener {
            privacyPolicyUrl?.also { privacyPolicyUrl ->
                privacyPolicyUrlDialog.setUrl(privacyPolicyUrl)
                privacyPolicyUrlDialog.show()
            }
        }

        val lblAdPreferences = findViewById<TextView>(R.id.lblAdPreferences)!!
        lblAdPreferences.underline()
        lblAdPreferences.setOnClickListener {
            adPreferenceUrl?.also { adPreferenceUrl ->
                adPreferenceUrlDialog.setUrl(adPreferenceUrl)
                adPreferenceUrlDialog.show()
            }
        }

        val lblDoNotSell = findViewById<TextView>(R.id.lblDoNotSell)!!
        lblDoNotSell.underline()
        lblDoNotSell.setOnClickListener {
            doNotSellInfoUrl?.also { doNotSellUrl ->
                doNotSellInfoUrlDialog.setUrl(doNotSellUrl)
                doNotSellInfoUrlDialog.show()
            }
        }
    }

    override fun initConfig(
        termsOfUseUrl: String?,
        privacyPolicyUrl: String?,
        adPreferenceUrl: String?,
        doNotSellInfoUrl: String?
    ) {
        // A null argument leaves any earlier value in place. For example, initConfig(null, "x",
        // null, null) after a full call keeps the old terms URL.
        termsOfUseUrl?.also { this.termsOfUseUrl = it }
        privacyPolicyUrl?.also { this.privacyPolicyUrl = it }
        adPreferenceUrl?.also { this.adPreferenceUrl = it }
        doNotSellInfoUrl?.also { this.doNotSellInfoUrl = it }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast requires the hosting context to implement ComponentExposer, or a
        // ClassCastException is thrown. Attaching comes first so the presenter is injected before
        // init() is called on it.
        daggerInjector.attach((context as ComponentExposer).componentKey, this)
        presenter.init()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissing here stops any dialog from staying open after the view leaves the window.
        termsOfUseUrlDialog.clearAndDismiss()
        privacyPolicyUrlDialog.clearAndDismiss()
        adPreferenceUrlDialog.clearAndDismiss()
        doNotSellInfoUrlDialog.clearAndDismiss()
        daggerInjector.detach()
    }

    /**
     * Passing false uses GONE, so the label takes no layout space.
     */
    fun showAdPreferences(visible: Boolean = true) {
        if (visible) {
            findViewById<TextView>(R.id.lblAdPreferences)!!.visibility = android.view.View.VISIBLE
        } else {
            findViewById<TextView>(R.id.lblAdPreferences)!!.visibility = android.view.View.GONE
        }
    }

    /**
     * message is a resource id, resolved through resourceHandler.
     */
    override fun showError(message: Int) {
        createErrorWrapper(this, resourceHandler, message).popup.show()
    }

    override fun showError(error: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, error, optionLabel, callback).popup.show()
    }

    /**
     * Feeds BaseDaggerView the outer view's layout id, context, component key and presenter, so
     * the injection steps stay in the shared base.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<pch.apps.pchslots.mvp.view.HeaderView, HeaderView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.v_auth_header
        override fun getContext(): Context = this@HeaderView.context
        override fun getComponentKey(): String? = this@HeaderView.componentKey
        override fun setComponentKey(key: String) {
            this@HeaderView.componentKey = key
        }
        override fun getPresenter(): Presenter<pch.apps.pchslots.mvp.view.HeaderView> = this@HeaderView.presenter
        override fun getPresenterView(): pch.apps.pchslots.mvp.view.HeaderView = this@HeaderView
        override fun inject(component: ActivityViewInjectorComponent, container: HeaderView) {
            component.injectHeaderView(this@HeaderView)
        }
        /**
         * The view-level component is obtained from the parent activity component.
         */
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }
}
