/*
 * Shows a form that collects title, address, state, zip code, date of birth and two opt-in
 * choices, and hands them to FullRegistrationPresenter. The constructors inflate the layout
 * through the inner DaggerInjectorForViewGroup and turn the opt-in labels into privacy-policy
 * links. Attaching to a window attaches the injector, wires the submit button and asks the
 * presenter for initial data, which comes back through initView. Server-side field errors arrive
 * in showFormErrors, where suggested addresses become tappable links that refill the address
 * fields. Detaching releases the injector and the password confirmation dialog.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import icepick.State
import javax.inject.Inject
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.LiteAddress
import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.InitFullRegUpgradeData
import pch.apps.pchslots.mvp.presenter.authentication.FullRegistrationPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView
import pch.apps.pchslots.mvp.view.authentication.FormError
import pch.apps.pchslots.mvp.view.authentication.FullRegistrationView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.ui.common.ErrorTextView
import pch.apps.pchslots.ui.common.MaterialDesignSpinner
import pch.apps.pchslots.ui.common.PchFormTextInputLayout
import pch.apps.pchslots.utils.PCHAppProgressDialog
import timber.log.Timber

/**
 * Form view that acts as the FullRegistrationView for its presenter; the presenter talks back to
 * it only through the overridden view methods below.
 */
class FullRegistrationFormView : FormView, FullRegistrationView {

    /**
     * The presenter is first used in onAttachedToWindow, after daggerInjector.attach, so calls
     * made before attach must not reach it.
     */
    @Inject
    lateinit var presenter: FullRegistrationPresenter
    /**
     * Created in init before the layout is inflated, so it is set before any other member is used.
     */
    internal lateinit var daggerInjector: DaggerInjectorForViewGroup
    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * Must be assigned before getEventSource or notifyDismiss runs; an unassigned lateinit throws
     * when read.
     */
    lateinit var source: RegistrationEventsUseCase.EventSource

    /**
     * Casts the hosting context on each read; a non-null context that does not implement
     * AuthenticationView makes the cast throw.
     */
    private val authenticationView: AuthenticationView?
        get() = context as AuthenticationView?

    @State
    internal var componentKey: String? = null

    /**
     * Created lazily by showPasswordConfirmationDialog and reused until onDetachedFromWindow
     * clears it.
     */
    private var passwordConfirmationDialog: PasswordConfirmationDialog? = null

    /**
     * Built once with no page; openPrivacyURL sets the header's privacy-policy URL just before
     * each show.
     */
    private val privacyPolicyUrlDialog = GenericWebViewDialog(context, "", null)

    /**
     * Filled by initView and required to build the password confirmation dialog; while it is null
     * no dialog can be created.
     */
    private var userEmail: String? = null
    /**
     * A non-empty value marks a submission as coming from the dialog and is also passed to
     * loadInitData on attach.
     */
    var userPassword: String? = null

    /**
     * Read only in onAttachedToWindow, so it has to be set before the view is attached.
     */
    var showAdPreferences: Boolean = false
    /**
     * Chooses between the complete-registration title with description and the welcome-back title
     * in initView.
     */
    var isInstantWin: Boolean = false

    /**
     * Assigned from outside; while it is null, showProgressDialog does nothing.
     */
    var pchAppProgressDialog: PCHAppProgressDialog? = null

    override fun getEventSource(): RegistrationEventsUseCase.EventSource = source

    inner class DaggerInjectorForViewGroup : BaseDaggerView<FullRegistrationView, FullRegistrationFormView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.full_registration_form_layout
        override fun getContext(): Context = this@FullRegistrationFormView.context
        override fun getComponentKey(): String? = this@FullRegistrationFormView.componentKey
        override fun setComponentKey(key: String) {
            this@FullRegistrationFormView.componentKey = key
        }
        override fun getPresenter(): Presenter<FullRegistrationView> = this@FullRegistrationFormView.presenter
        override fun getPresenterView(): FullRegistrationView = this@FullRegistrationFormView
        /**
         * Injects the outer view itself, which is the same object as the container argument.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: FullRegistrationFormView) {
            component.injectFullRegistrationFormView(this@FullRegistrationFormView)
        }
        /**
         * The view component is obtained from the activity-level component passed in as the
         * parent.
         */
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }

    /**
     * Combines the superclass result with a spinner check: position 0 counts as "nothing chosen".
     * For example, with super true, title at 0 and state at 3, the result is false, the title hint
     * turns on and the state hint turns off.
     */
    override fun isFormValid(): Boolean {
        var formValid = super.isFormValid()

        // Only direct children are scanned, so a spinner nested inside another layout is not
        // checked here.
        val spinnerList = ArrayList<MaterialDesignSpinner>()
        val childCount = childCount
        for (i in 0 until childCount) {
            val spinner = getChildAt(i) as? MaterialDesignSpinner ?: continue
            spinnerList.add(spinner)
        }

        // Every spinner is visited without stopping early, so each unselected one gets its hint
        // shown in the same pass.
        spinnerList.forEach {
            if (it.getSelectedPosition() == 0) {
                it.setHintActive(true)
                formValid = false
            } else {
                it.setHintActive(false)
            }
        }
        return formValid
    }

    /**
     * Records the dismiss event against the current source, which must already be set.
     */
    override fun notifyDismiss() {
        presenter.trackRegistrationEvent("FullReg_Dismissed", source)
    }

    /**
     * The email argument is not used; the host is always told that signing in succeeded.
     */
    override fun notifyUserSigned(email: String?) {
        authenticationView?.onUserSigned(true)
    }

    /**
     * Every constructor runs init, so the layout and the link spans exist whichever one the
     * inflater picks.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in the layout editor, where there is no component host or presenter.
        if (!isInEditMode) {
            // The host context must implement ComponentExposer, or this cast throws.
            val componentKey = (context as ComponentExposer).componentKey
            daggerInjector.attach(componentKey, this)
            findViewById<HeaderView>(R.id.headerView)!!.showAdPreferences(showAdPreferences)

            // Each tap first clears any earlier state error, then submits only if isFormValid
            // passes.
            findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
                val textViewStateError = findViewById<ErrorTextView>(R.id.textViewStateError)!!
                textViewStateError.text = ""
                textViewStateError.visibility = View.GONE

                //Validate all fields
                if (isFormValid()) {

                    // A checked box contributes the opt-in value that initView stored in its
                    // content description; an unchecked box contributes nothing.
                    val checkBoxPchDescription = if (findViewById<CheckBox>(R.id.checkBoxPCH)!!.isChecked) {
                        findViewById<CheckBox>(R.id.checkBoxPCH)!!.contentDescription.toString()
                    } else {
                        ""
                    }
                    val checkBoxSearchDescription = if (findViewById<CheckBox>(R.id.checkBoxSearch)!!.isChecked) {
                        findViewById<CheckBox>(R.id.checkBoxSearch)!!.contentDescription.toString()
                    } else {
                        ""
                    }

                    // Joins the two values with a comma only when both are present: "A" and "B"
                    // give "A,B", only "B" gives "B", and none gives "".
                    val comma = if (checkBoxPchDescription.isNotEmpty() && checkBoxSearchDescription.isNotEmpty()) {
                        ","
                    } else {
                        ""
                    }
                    val finalCheckBoxOptions = "${checkBoxPchDescription}$comma${checkBoxSearchDescription}"

                    // fromDialog is true whenever a password is already held, for example one
                    // supplied before the form was shown.
                    presenter.submitFormData(
                            fromDialog = userPassword.isNullOrEmpty().not(),
                            formData = FullRegFormData(
                                    title = findViewById<MaterialDesignSpinner>(R.id.titleSpinner)!!.getSelectedItemCode(),
                                    address1 = findViewById<TextInputEditText>(R.id.editTextAddress)!!.text?.toString(),
                                    address2 = findViewById<TextInputEditText>(R.id.editTextApt)!!.text?.toString(),
                                    city = findViewById<TextInputEditText>(R.id.editTextCity)!!.text?.toString(),
                                    state = findViewById<MaterialDesignSpinner>(R.id.stateSpinner)!!.getSelectedItemCode(),
                                    zipCode = findViewById<TextInputEditText>(R.id.editTextZipCode)!!.text?.toString(),
                                    subscriptionCodes = finalCheckBoxOptions,
                                    dob = findViewById<TextInputEditText>(R.id.editTextDOB)!!.text?.toString())
                    )
                }
            }
            // Runs on every attach, after the click listener is in place, so initView can fill the
            // form.
            presenter.loadInitData(userPassword)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the injector and drops the dialog, so the next show builds a fresh dialog with
        // the current email.
        daggerInjector.detach()

        passwordConfirmationDialog?.clearAndDismiss()
        passwordConfirmationDialog = null
    }

    /**
     * Stores the email for the password dialog, loads both spinners, and reveals the opt-in boxes
     * and the date-of-birth field only when the form version asks for them.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(initFullRegUpgradeData: InitFullRegUpgradeData) {
        userEmail = initFullRegUpgradeData.plainEmail

        findViewById<MaterialDesignSpinner>(R.id.titleSpinner)!!.setup(initFullRegUpgradeData.titleList)
        findViewById<MaterialDesignSpinner>(R.id.stateSpinner)!!.setup(initFullRegUpgradeData.states)

        if (initFullRegUpgradeData.fullRegFormVersion.optIns) {
            findViewById<CheckBox>(R.id.checkBoxPCH)!!.visibility = View.VISIBLE
            // These content descriptions become the subscription codes sent on submit.
            findViewById<CheckBox>(R.id.checkBoxPCH)!!.contentDescription = initFullRegUpgradeData.optInPCH

            findViewById<CheckBox>(R.id.checkBoxSearch)!!.visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.checkBoxSearch)!!.contentDescription = initFullRegUpgradeData.optInSearchAndWin
        }
        if (initFullRegUpgradeData.fullRegFormVersion.dob) {
            findViewById<PchFormTextInputLayout>(R.id.inputLayoutDOB)!!.visibility = View.VISIBLE
        }
        // Instant-win users see the complete-registration title with a personalised description;
        // others see only a personalised welcome-back title.
        if (isInstantWin) {
            findViewById<TextView>(R.id.lblTitle)!!.text = resources.getString(R.string.full_reg_complete_registration)
            findViewById<TextView>(R.id.lblDescription)!!.text = resources.getString(R.string.full_reg_generic_description, initFullRegUpgradeData.firstName)
        } else {
            findViewById<TextView>(R.id.lblTitle)!!.text = resources.getString(R.string.full_reg_welcome_back_message, initFullRegUpgradeData.firstName)
        }

        // Shows the first and last name separated by one space.
        findViewById<TextView>(R.id.tvUserName)!!.text = "${initFullRegUpgradeData.firstName} ${initFullRegUpgradeData.lastName}"
    }

    /**
     * Clears the error state of every text input and of the state error label first, so only
     * errors from this call remain visible.
     */
    override fun showFormErrors(errors: MutableList<FormError>) {
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutAddress)!!.clearErrorMode()
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutApt)!!.clearErrorMode()
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutCity)!!.clearErrorMode()
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutZipCode)!!.clearErrorMode()
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutDOB)!!.clearErrorMode()
        val textViewStateError = findViewById<ErrorTextView>(R.id.textViewStateError)!!
        textViewStateError.text = ""
        textViewStateError.visibility = View.GONE

        // Each error is routed by field code; codes this form does not handle are logged and each
        // one opens its own dialog.
        errors.forEach {
            when (it.fieldCode) {
                FieldCode.TITLE -> findViewById<MaterialDesignSpinner>(R.id.titleSpinner)!!.setHintActive(true)
                FieldCode.ADDRESS_1 -> checkAddressFieldError(it,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutAddress)!!,
                        findViewById<TextInputEditText>(R.id.editTextAddress)!!
                )
                FieldCode.ADDRESS_2 -> checkAddressFieldError(it,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutApt)!!,
                        findViewById<TextInputEditText>(R.id.editTextApt)!!
                )
                FieldCode.CITY -> checkAddressFieldError(it,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutCity)!!,
                        findViewById<TextInputEditText>(R.id.editTextCity)!!
                )
                // The state spinner has no error slot of its own, so its message or suggestions
                // appear in the separate state error label.
                FieldCode.STATE -> {
                    textViewStateError.visibility = View.VISIBLE
                    findViewById<MaterialDesignSpinner>(R.id.stateSpinner)!!.setHintActive(true)

                    // An empty result means there were no address suggestions, and the plain
                    // message is shown instead.
                    val suggestions = getAddressSuggestions(it.addressSuggestions, it.message)
                    if (suggestions.isNotEmpty()) {
                        textViewStateError.visibility = View.VISIBLE
                        // The tapped link's index selects the same entry in addressSuggestions,
                        // since getAddressSuggestions writes one link per entry in list order;
                        // only non-null parts overwrite their fields, and the state spinner is
                        // left unchanged.
                        textViewStateError.text = textViewStateError.htmlWithLinks(suggestions) { index ->
                            val selectedAddress = it.addressSuggestions?.get(index)
                            selectedAddress?.address?.let { checkedAddress ->
                                findViewById<TextInputEditText>(R.id.editTextAddress)!!.setText(checkedAddress)
                            }
                            selectedAddress?.unitNumber?.let { checkedUnit ->
                                findViewById<TextInputEditText>(R.id.editTextApt)!!.setText(checkedUnit)
                            }
                            selectedAddress?.city?.let { checkedCity ->
                                findViewById<TextInputEditText>(R.id.editTextCity)!!.setText(checkedCity)
                            }
                            selectedAddress?.zipCode?.let { checkedZipCode ->
                                findViewById<TextInputEditText>(R.id.editTextZipCode)!!.setText(checkedZipCode)
                            }
                        }
                        // Without LinkMovementMethod the links would not respond to taps, and
                        // unlimited lines keep every suggestion visible.
                        textViewStateError.setLinkTextColor(Color.BLUE)
                        textViewStateError.maxLines = Integer.MAX_VALUE
                        textViewStateError.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        textViewStateError.text = it.message
                    }
                }
                FieldCode.ZIP -> checkAddressFieldError(it,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutZipCode)!!,
                        findViewById<TextInputEditText>(R.id.editTextZipCode)!!
                )
                FieldCode.DOB -> {
                    findViewById<PchFormTextInputLayout>(R.id.inputLayoutDOB)!!.setNormalError(it.message)
                }
                else -> {
                    Timber.d("Error unsupported in this form. Field code: ${it.fieldCode} - Message: ${it.message}")
                    BasicDialogFactory.createDialog(context, "", it.message).show()
                }
            }
        }
    }

    /**
     * Has three outcomes. With autoFill, the message is shown and the first plain suggestion is
     * written into this field. Otherwise, if address suggestions exist, they appear as tappable
     * links. If neither applies, only the message is shown.
     */
    private fun checkAddressFieldError(formError: FormError, inputLayout: PchFormTextInputLayout, editText: TextInputEditText) {
        if (formError.autoFill) {
            inputLayout.setNormalError(formError.message)
            formError.suggestions?.firstOrNull()?.let { suggestion ->
                editText.setText(suggestion)
            }
        } else {
            val suggestions = getAddressSuggestions(formError.addressSuggestions, formError.message)
            if (suggestions.isNotEmpty()) {
                // A tapped suggestion can refill all four address fields, not just the field that
                // reported the error.
                inputLayout.setSuggestionsError(suggestions) { index ->
                    val selectedAddress = formError.addressSuggestions?.get(index)
                    selectedAddress?.address?.let { checkedAddress ->
                        findViewById<TextInputEditText>(R.id.editTextAddress)!!.setText(checkedAddress)
                    }
                    selectedAddress?.unitNumber?.let { checkedUnit ->
                        findViewById<TextInputEditText>(R.id.editTextApt)!!.setText(checkedUnit)
                    }
                    selectedAddress?.city?.let { checkedCity ->
                        findViewById<TextInputEditText>(R.id.editTextCity)!!.setText(checkedCity)
                    }
                    selectedAddress?.zipCode?.let { checkedZipCode ->
                        findViewById<TextInputEditText>(R.id.editTextZipCode)!!.setText(checkedZipCode)
                    }
                }
            } else {
                inputLayout.setNormalError(formError.message)
            }
        }
    }

    /**
     * Both overloads build an error popup anchored to this view and show it at once.
     */
    override fun showError(texResId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, texResId, optionLabel, callback).popup.show()
    }

    override fun showError(texResId: Int) {
        createErrorWrapper(this, resourceHandler, texResId).popup.show()
    }

    /**
     * Does nothing unless the password confirmation dialog has already been created.
     */
    override fun showPasswordError() {
        passwordConfirmationDialog?.showPasswordError()
    }

    override fun showProgressDialog(status: Boolean) {
        if (status) {
            pchAppProgressDialog?.show()
        } else {
            pchAppProgressDialog?.dismiss()
        }
    }

    /**
     * Builds the dialog only once and only when an email is known; the password the user enters
     * goes to presenter.upgradeAccount. With no email, both show and dismiss do nothing.
     */
    override fun showPasswordConfirmationDialog(show: Boolean) {
        if (passwordConfirmationDialog == null) {
            passwordConfirmationDialog = userEmail?.let {
                PasswordConfirmationDialog(context, it) { pass ->
                    presenter.upgradeAccount(pass)
                }
            }
        }
        if (show) {
            passwordConfirmationDialog?.show()
        } else {
            passwordConfirmationDialog?.dismiss()
        }
    }

    /**
     * Builds HTML with the message paragraph, followed by one link paragraph per suggestion. For
     * example, message M plus one entry with address A, unit U, city C, state S and zip Z gives
     * "<p style=...>M</p><p><a href=''>A U<br>C, S Z</a></p>". A null or empty list returns "", so
     * callers fall back to the plain message.
     */
    private fun getAddressSuggestions(suggestionList: List<LiteAddress>?, message: String?): String {
        val formattedAddressSuggestion = StringBuilder()
        if (suggestionList.isNullOrEmpty().not()) {
            formattedAddressSuggestion.append("<p style='padding-top: 2px;'>").append(message).append("</p>")
        }
        suggestionList?.forEach {
            formattedAddressSuggestion.append("<p>")
            formattedAddressSuggestion.append("<a href=''>")
            formattedAddressSuggestion.append(it.address)
            formattedAddressSuggestion.append(" ")
            formattedAddressSuggestion.append(it.unitNumber)
            formattedAddressSuggestion.append("<br>")
            formattedAddressSuggestion.append(it.city)
            formattedAddressSuggestion.append(", ")
            formattedAddressSuggestion.append(it.state)
            formattedAddressSuggestion.append(" ")
            formattedAddressSuggestion.append(it.zipCode)
            formattedAddressSuggestion.append("</a>")
            formattedAddressSuggestion.append("</p>")
        }
        return formattedAddressSuggestion.toString()
    }

    /**
     * Expands the template "source ^1" so that ^1 is replaced by the privacy-policy link text,
     * with the whole link text clickable. For example, source "X" becomes "X " followed by the
     * link. The parameter shadows the source property.
     */
    private fun getSpannable(source: String): CharSequence {
        val linkText = context.getString(R.string.full_reg_form_with_privacy_policy_section)
        val linkSpan = object : ClickableSpan() {

            // Cancels the widget's pending input events, such as a queued click, before opening
            // the policy dialog.
            override fun onClick(widget: View) {
                widget.cancelPendingInputEvents()
                openPrivacyURL()
            }

            // Draws the link white and underlined, whatever colour the default link style would
            // use.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.ds_white)
                ds.isUnderlineText = true
            }
        }
        val spannable = SpannableString(linkText)
        spannable.setSpan(linkSpan, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return TextUtils.expandTemplate("$source ^1", spannable)
    }

    /**
     * The header must already expose a privacy-policy URL; a null value makes the non-null
     * assertion throw.
     */
    private fun openPrivacyURL() {
        privacyPolicyUrlDialog.setUrl(findViewById<HeaderView>(R.id.headerView)!!.privacyPolicyUrl!!)
        privacyPolicyUrlDialog.show()
    }

    /**
     * Replaces both checkbox labels with linked text; the movement method is needed so that taps
     * reach the link spans.
     */
    private fun setUpClickableSpans() {
        val clickXSLTPCH = context.getString(R.string.full_reg_form_opt_in_pch)
        val clickXSLTSearch = context.getString(R.string.full_reg_form_opt_in_search)

        val spannableClickPC = getSpannable(clickXSLTPCH)
        val spannableClickSearch = getSpannable(clickXSLTSearch)

        with(findViewById<CheckBox>(R.id.checkBoxPCH)!!) {
            text = spannableClickPC
            movementMethod = LinkMovementMethod.getInstance()
        }
        with(findViewById<CheckBox>(R.id.checkBoxSearch)!!) {
            text = spannableClickSearch
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Inflates the layout before setting up the spans, because the checkboxes only exist after
     * inflation; clipChildren false lets children draw outside their own bounds.
     */
    private fun init() {
        daggerInjector = DaggerInjectorForViewGroup()
        daggerInjector.inflateView(this, false)
        clipChildren = false
        setUpClickableSpans()
    }
}
