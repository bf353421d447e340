/*
 * Reads launch extras into fields, rejects unsupported target permissions, then builds one of two
 * screens: a guest wrapper offering sign in or sign up, or a registration form for a signed user
 * wrapped in a scroll view. Extras must be parsed in onCreate before the permission check and view
 * setup, because both read those fields. The presenter calls back into the view methods here;
 * onSecondStepFullRegSignUp rewrites the shared fields and rebuilds the signed-user form with a
 * slide transition. Every exit path goes through exitAuthenticationActivity, which returns a
 * result intent and finishes.
 */
package pch.apps.pchslots.ui.authentication

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_authentication.*
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.authentication.AuthenticationPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView
import pch.apps.pchslots.ui.base.BaseActivity

/**
 * AuthenticationActivity handles the presentation and process of signing in, signing up, as well as upgrading a user based
 * on the provided permission.
 */
class AuthenticationActivity : BaseActivity<AuthenticationView>(), AuthenticationView {
    /**
     * Intent extra keys read in onCreate; the value under PARAM_VIEW_TYPE must equal an
     * AuthenticationViewType code.
     */
    companion object {
        const val PARAM_VIEW_TYPE = "PARAM_VIEW_TYPE"
        const val PARAM_CURRENT_PERMISSION = "PARAM_CURRENT_PERMISSION"
        const val PARAM_REQUIRED_PERMISSION = "PARAM_REQUIRED_PERMISSION"
        const val PARAM_SHOW_SIGN_IN_FIRST = "PARAM_SHOW_SIGN_IN_FIRST"
        const val PARAM_SHOW_SIGN_IN_AD_PREFERENCES = "PARAM_SHOW_SIGN_IN_AD_PREFERENCES"
        const val PARAM_SHOW_SIGN_UP_AD_PREFERENCES = "PARAM_SHOW_SIGN_UP_AD_PREFERENCES"
        const val PARAM_SOURCE = "PARAM_SOURCE"
        const val PARAM_IS_FIRST_STEP_OF_TWO = "PARAM_IS_FIRST_STEP_OF_TWO"
        const val PARAM_IS_SECOND_STEP_OF_TWO = "PARAM_IS_SECOND_STEP_OF_TWO"
        const val PARAM_IS_INSTANT_WIN = "PARAM_IS_INSTANT_WIN"
        const val PARAM_FIELD_DATA = "PARAM_FIELD_DATA"

        /**
         * Duration in milliseconds shared by the hide and show animators of the second-step
         * transition.
         */
        private const val TRANSITION_DURATION = 350L
        /**
         * X position where content rests on screen; the hide animation starts here and the show
         * animation ends here.
         */
        private const val PROGRESS_WINDOW_START = 0.0f
    }

    /**
     * The code is the int passed under PARAM_VIEW_TYPE; onCreate maps it back by searching
     * values(), so an unmatched code yields null and no content view is built.
     */
    enum class AuthenticationViewType(val code: Int) {
        UPGRADE_GUEST_USER_VIEW(0),
        UPGRADE_SIGNED_USER_VIEW(1)
    }

    @Inject lateinit var authenticationPresenter: AuthenticationPresenter
    @Inject lateinit var resourceHandler: ResourceHandler

    /**
     * Filled from extras in onCreate; onSecondStepFullRegSignUp overwrites most of them to drive
     * the second step.
     */
    private var authenticationViewType: AuthenticationViewType? = null
    private var currentPermission: UserTypePermission? = null
    private var requiredPermission: UserTypePermission? = null
    /**
     * Defaults to true, the same default onCreate uses when the extra is absent.
     */
    private var showSignInFirst = true
    private var showSignInAdPreferences = false
    private var showSignUpAdPreferences = false
    private var isFirstStepOfTwo = false
    private var isSecondStepOfTwo = false
    private var isInstantWin = false
    private var source: RegistrationEventsUseCase.EventSource? = null
    /**
     * Only the PASSWORD entry is read, to prefill the full registration form.
     */
    private var fieldData: HashMap<FieldCode, Any>? = null

    /**
     * The form currently shown; exitAuthenticationActivity calls notifyDismiss on it after a
     * manual exit.
     */
    private var registrationFormView: FormView? = null

    override fun getPresenterView(): AuthenticationView = this

    override fun getLayoutId(): Int = R.layout.activity_authentication

    override fun inject(component: ActivityInjectorComponent) {
        component.injectAuthenticationActivity(this)
    }
    override fun getPresenter(): Presenter<AuthenticationView> = authenticationPresenter

    /**
     * Back presses go through the normal exit so a result intent is always set, flagged as a
     * manual exit.
     */
    override fun onBackPressed() {
        exitAuthenticationActivity(manualExit = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras every field keeps its default, requiredPermission stays null, and the
        // check below throws.
        intent.extras?.let { bundle ->
            authenticationViewType = bundle.getInt(PARAM_VIEW_TYPE).let { viewTypeInt ->
                AuthenticationViewType.values().find { type -> type.code == viewTypeInt }
            }
            currentPermission = UserTypePermission.fromValue(bundle.getInt(PARAM_CURRENT_PERMISSION))
            requiredPermission = UserTypePermission.fromValue(bundle.getInt(PARAM_REQUIRED_PERMISSION))
            showSignInFirst = bundle.getBoolean(PARAM_SHOW_SIGN_IN_FIRST, true)
            showSignInAdPreferences = bundle.getBoolean(PARAM_SHOW_SIGN_IN_AD_PREFERENCES, false)
            showSignUpAdPreferences = bundle.getBoolean(PARAM_SHOW_SIGN_UP_AD_PREFERENCES, false)
            source = RegistrationEventsUseCase.EventSource.fromValue(bundle.getInt(PARAM_SOURCE))
            isFirstStepOfTwo = bundle.getBoolean(PARAM_IS_FIRST_STEP_OF_TWO, false)
            isSecondStepOfTwo = bundle.getBoolean(PARAM_IS_SECOND_STEP_OF_TWO, false)
            isInstantWin = bundle.getBoolean(PARAM_IS_INSTANT_WIN, false)
            // The cast is reached only when the key is present, so a missing entry leaves
            // fieldData null.
            if (bundle.containsKey(PARAM_FIELD_DATA)){
                fieldData = bundle.getSerializable(PARAM_FIELD_DATA) as HashMap<FieldCode, Any>
            }
        }

        // respond accordingly to passed in permissions
        when(requiredPermission){
            // Only these four targets are accepted; any other value, including null, ends onCreate
            // with IllegalArgumentException before a view is built.
            UserTypePermission.MINI_REG,
            UserTypePermission.MINI_REG_PLUS,
            UserTypePermission.FULL_REG_SILVER,
            UserTypePermission.FULL_REG_GOLD -> {
                // all good
            }
            else -> throw IllegalArgumentException("UserTypePermission $requiredPermission not supported. Must be MINI_REG, " +
                    "MINI_REG_PLUS, FULL_REG_SILVER, FULL_REG_GOLD")
        }

        // A null type leaves only the inflated layout on screen.
        when(authenticationViewType){
            AuthenticationViewType.UPGRADE_GUEST_USER_VIEW -> setupUpgradeGuestUserView()
            AuthenticationViewType.UPGRADE_SIGNED_USER_VIEW -> setupUpgradeSignedUserView()
            null -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // API 27 only: reset the requested orientation when leaving
        if (Build.VERSION.SDK_INT == 27) {
            requestedOrientation = 0
        }
    }

    /**
     * Setup authentication view for an already signin in user to upgrade their account
     */
    private fun setupUpgradeSignedUserView(){

        // The first of two steps always shows the mini form; for example, a FULL_REG_GOLD target
        // with isFirstStepOfTwo true is shown as MINI_REG_PLUS.
        requiredPermission = if (isFirstStepOfTwo) UserTypePermission.MINI_REG_PLUS else requiredPermission

        // Drops the reference to an earlier form so the field points only at the one built below.
        if (registrationFormView != null) {
            registrationFormView = null
        }

        // Stays null when no branch builds a form, which skips the tracking call at the end.
        var viewName: String? = null
        when(requiredPermission) {
            UserTypePermission.MINI_REG_PLUS,
            UserTypePermission.MINI_REG_TO_FULL_REG -> {
                // source!! requires the extras (or the second step) to have set a source, or
                // building this form throws.
                registrationFormView = MiniRegPlusUpgradeFormView(this).apply {
                    isFirstStepOfTwo = this@AuthenticationActivity.isFirstStepOfTwo
                    showAdPreferences = showSignUpAdPreferences
                    viewName = MiniRegPlusUpgradeFormView::class.java.name
                    source = this@AuthenticationActivity.source!!
                }
            }
            UserTypePermission.FULL_REG_SILVER,
            UserTypePermission.FULL_REG_GOLD -> {
                registrationFormView = FullRegistrationFormView(this).apply {
                    // Prefills the password carried over from the first step; the entry is cast to
                    // String.
                    fieldData?.let { data ->
                        data[FieldCode.PASSWORD]?.let { passwordData ->
                            userPassword = passwordData as String
                        }
                    }
                    isInstantWin = this@AuthenticationActivity.isInstantWin
                    showAdPreferences = showSignUpAdPreferences
                    viewName = FullRegistrationFormView::class.java.name
                    source = this@AuthenticationActivity.source!!
                }
            }
            else -> {
                // GUEST or MINI_REG: do nothing. this shouldn't happen
            }
        }

        // wrap the form in a scroll container
        val scroller = ScrollView(this).apply {
            // Fill-viewport lets a form shorter than the screen stretch to the scroll view's
            // height.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isFillViewport = true
            isVerticalScrollBarEnabled = false
            addView(registrationFormView)
        }

        // Second step: the new form goes into rootClone, placed one root width to the right; with
        // a width of 1080, rootClone moves 1080 to 0 while root moves 0 to -1080 over 350 ms.
        if (isSecondStepOfTwo){
            rootClone.addView(scroller)
            rootClone.x = root.width.toFloat()
            rootClone.visibility = View.VISIBLE

            // slide the current content out to the left while the new content slides in from the right
            val hideAnimator = ValueAnimator.ofFloat(PROGRESS_WINDOW_START, root.width * -1.0f).apply {
                addUpdateListener { animator -> root.x = animator.animatedValue as Float }
                duration = TRANSITION_DURATION
                interpolator = AccelerateInterpolator()
            }

            val showAnimator = ValueAnimator.ofFloat(rootClone.x, PROGRESS_WINDOW_START).apply {
                addUpdateListener { animator -> rootClone.x = animator.animatedValue as Float }
                duration = TRANSITION_DURATION
                interpolator = AccelerateInterpolator()
            }

            // Both animators run in parallel, so the two containers slide side by side.
            AnimatorSet().apply {
                playTogether(hideAnimator, showAnimator)
                start()
            }
        } else {
            // First display: the form is added directly to root with no animation.
            root.addView(scroller)
        }

        // only possible for valid classes
        if (viewName != null){
            authenticationPresenter.trackRegistrationEvent(if (viewName == MiniRegPlusUpgradeFormView::class.java.name)
                "MiniReg_Shown" else "FullReg_Shown", source)
        }
    }

    /**
     * Setup authentication view for a guest user to sign up, sign in, or upgrade account
     */
    private fun setupUpgradeGuestUserView(){

        // The forgot-password callback opens a dialog prefilled with the email the user entered.
        val wrapper = AuthenticationWrapperView(this).apply {
            setOnForgotPasswordListener {
                email ->
                    ForgotPasswordDialog(this@AuthenticationActivity, email).show()

            }
        }

        // These !! reads require the extras to have resolved currentPermission, requiredPermission
        // and source, or setup throws.
        val currentPermission = currentPermission!!
        val permission = if (isFirstStepOfTwo) UserTypePermission.MINI_REG_PLUS else requiredPermission!!
        val shouldShowSignInFirst = showSignInFirst
        val source = source!!
        // The wrapper returns the form it creates, kept so a manual exit can notify it; the
        // callback reports SignIn_Shown for the sign-in view and MiniRegPlus_Shown for any other
        // key, reading the source field when it fires.
        registrationFormView = wrapper.setUserRegistrationFormConfig(
                currentPermission,
                permission, shouldShowSignInFirst, isFirstStepOfTwo, { key ->

            authenticationPresenter.trackRegistrationEvent(if (key == SignInView::class.java.name) "SignIn_Shown"
                else "MiniRegPlus_Shown", this.source)
        }, source)
        // Sign-in and sign-up ad preference visibility come straight from the launch extras.
        wrapper.setAdPreferencesVisibility(showSignInAdPreferences, showSignUpAdPreferences)
        root.addView(wrapper)
    }

    /**
     * Finishes the activity with the authentication result.
     *
     * @param manualExit user manually exiting
     */
    override fun exitAuthenticationActivity(manualExit: Boolean, onUserSignedIn: Pair<Boolean, Boolean>?) {
        // notifyDismiss runs only on a manual exit, not after a successful sign-in.
        if (manualExit) {
            registrationFormView?.let { it.notifyDismiss() }
        }
        val intent = Intent().apply {
            putExtra("manualExit", manualExit)
            // True whenever the activity was launched as the guest view, whatever the outcome.
            putExtra("newUserRegister", authenticationViewType == AuthenticationViewType.UPGRADE_GUEST_USER_VIEW)
            // The onUserSignedIn extra is added only when the pair's first value is true, and
            // carries the second value.
            onUserSignedIn?.let { signInInfo -> if (signInInfo.first) putExtra("onUserSignedIn", signInInfo.second) }
        }
        // RESULT_OK is returned on every exit; callers tell them apart with the manualExit extra.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Moves to the second step: with isFirstStepOfTwo cleared, requiredPermission stays
     * FULL_REG_GOLD, so the rebuild slides in a full registration form with the given password
     * prefilled.
     */
    override fun onSecondStepFullRegSignUp(password: String) {
        currentPermission = UserTypePermission.MINI_REG_PLUS
        requiredPermission = UserTypePermission.FULL_REG_GOLD
        showSignInFirst = false
        isFirstStepOfTwo = false
        isSecondStepOfTwo = true
        fieldData = hashMapOf(Pair(FieldCode.PASSWORD, password))
        source = RegistrationEventsUseCase.EventSource.ACTION
        setupUpgradeSignedUserView()
    }

    override fun onUserSigned(showCompleteFullDialog: Boolean) {
        // Always passes true as the first value, so the result includes onUserSignedIn set to
        // showCompleteFullDialog.
        exitAuthenticationActivity(manualExit = false, onUserSignedIn = Pair(true, showCompleteFullDialog))
    }

    override fun showError(@StringRes messageId: Int) {
        // Shows the resolved message in a basic dialog with an empty title.
        BasicDialogFactory.createDialog(this, "", resourceHandler.getString(messageId)).show()
    }

    override fun showError(message: Int, optionLabel: String, action: () -> Unit) {
    }

    override fun createFragment(fragmentName: String, bundle: Bundle?): Fragment? = null
}
