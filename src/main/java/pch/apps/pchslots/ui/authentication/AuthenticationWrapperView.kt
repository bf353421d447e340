/*
 * Hosts two authentication forms in one layout and switches between them: a sign-in view and a
 * registration form that is chosen from permission ordinals and placed in a scroll container.
 * setUserRegistrationFormConfig must run first, because it stores the callback and source, builds
 * the form and sets the starting state. After that, the two buttons, through ButtonClickListener,
 * slide and fade between the forms. Each switch toggles which button is enabled, sets the header's
 * ad-preference visibility from flags stored earlier, and reports the shown form's class name.
 * Started animators are kept in a synchronized list and cancelled when the view leaves the window.
 */
package pch.apps.pchslots.ui.authentication

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Collections
import kotlinx.android.synthetic.main.v_authentication_wrapper.view.*
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase

class AuthenticationWrapperView : ConstraintLayout {

    /**
     * Set by setUserRegistrationFormConfig and stays null if no permission case matched; the
     * sign-up and secondary paths read it with !!.
     */
    private var formView: FormView? = null

    private lateinit var source: RegistrationEventsUseCase.EventSource

    /**
     * Defaults to false, so the header hides ad preferences unless setAdPreferencesVisibility ran
     * before the switch.
     */
    private var showSignInAdPreferences: Boolean = false
    private var showSignUpAdPreferences: Boolean = false

    /**
     * Receives the class name of the form that has just been shown.
     */
    private var onFormShown: ((String) -> Unit)? = null

    /**
     * Every started AnimatorSet is added and removed only in cleanUpAnimations; the synchronized
     * wrapper lets that method lock the list while walking it.
     */
    private lateinit var animatorList: MutableList<Animator>

    /**
     * A null context throws at the !!; the animator list is created before init so it exists
     * before any click.
     */
    constructor(context: Context?) : super(context!!) {
        animatorList = Collections.synchronizedList(arrayListOf())
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        animatorList = Collections.synchronizedList(arrayListOf())
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        animatorList = Collections.synchronizedList(arrayListOf())
        init()
    }

    private fun init() {
        inflate(context, R.layout.v_authentication_wrapper, this)

        // The view with id btnSignUp gets listener id 0, which opens the sign-up form; the view
        // with id btnSignIn gets id 1, which opens sign-in.
        val btnSignIn = findViewById<PchAppCompatButton>(R.id.btnSignUp)!!
        btnSignIn.setOnClickListener(ButtonClickListener(0, this))

        val btnSignUp = findViewById<PchAppCompatButton>(R.id.btnSignIn)!!
        btnSignUp.setOnClickListener(ButtonClickListener(1, this))

    }

    /**
     * A null form adds nothing; a non-null form becomes a child of the innerFormView ScrollView.
     */
    private fun setFormView(registrationFormView: FormView?) {
        registrationFormView?.let {
            val innerFormView = findViewById<ScrollView>(R.id.innerFormView)!!
            innerFormView.addView(registrationFormView)
        }
    }

    fun setAdPreferencesVisibility(
        showSignInAdPreferences: Boolean,
        showSignUpAdPreferences: Boolean
    ) {
        this.showSignInAdPreferences = showSignInAdPreferences
        this.showSignUpAdPreferences = showSignUpAdPreferences
    }

    /**
     * Starting state when sign-in is not required: the registration form shows and only the
     * sign-in button is enabled. formView is non-null here because the only caller runs inside
     * regForm?.let after assigning it.
     */
    private fun setUpSecondaryView() {
        signInView.x = guidelineEnd.x
        // Set before layout, where guidelineEnd.x is still 0: hidden, as the slide's end hides it,
        // or the sign-in form lies over the sign-up form.
        signInView.visibility = View.INVISIBLE
        btnSignUp.isEnabled = false
        btnSignIn.isEnabled = true

        onFormShown?.invoke(this.formView!!.javaClass.name)
    }

    /**
     * Slides sign-in from guidelineEnd to guidelineStart while innerFormView moves left by its own
     * width, so a width of 1000 ends at x -1000, with a crossfade. Without animation the same end
     * state is set at once, and the email is not used.
     */
    private fun showSignInView(animation: Boolean = true, email: String? = null) {
        if (animation) {
            val fadeOutFormView = AnimatorSet()
            val formViewPositionAnimator = ObjectAnimator
                .ofFloat(signInView, View.X, guidelineEnd.x, guidelineStart.x)
            val signInViewPostionAnimator = ObjectAnimator
                .ofFloat(
                    innerFormView,
                    View.X,
                    guidelineStart.x,
                    innerFormView.width * -1.toFloat()
                )
            val signInFadeInAnimator =
                ObjectAnimator.ofFloat(signInView, View.ALPHA, 0.0F, 1.0F)
            val innerFormFadeOutAnimator =
                ObjectAnimator.ofFloat(innerFormView, View.ALPHA, 1.0F, 0.0F)
            fadeOutFormView.interpolator = AccelerateInterpolator()
            fadeOutFormView.playTogether(
                signInFadeInAnimator,
                innerFormFadeOutAnimator,
                formViewPositionAnimator,
                signInViewPostionAnimator
            )
            // Visibility and buttons change at start so sign-in shows during the slide; the
            // registration form is hidden only once it has left.
            fadeOutFormView.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    innerFormView.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    signInView.visibility = View.VISIBLE

                    email?.let {
                        signInView.setEmail(it)
                    }

                    btnSignUp.isEnabled = true
                    btnSignIn.isEnabled = false
                }
            })
            animatorList.add(fadeOutFormView)
            fadeOutFormView.start()
        } else {
            signInView.x = guidelineStart.x
            innerFormView.x = innerFormView.width * -1.toFloat()
            signInView.visibility = View.VISIBLE
            innerFormView.visibility = View.INVISIBLE
            btnSignUp.isEnabled = true
            btnSignIn.isEnabled = false
        }

        // Runs in both branches right away, so the header changes when the switch begins, not when
        // the animation ends.
        headerView.showAdPreferences(showSignInAdPreferences)

        onFormShown?.invoke(SignInView::class.java.name)
    }

    /**
     * Mirrors the animated sign-in switch: innerFormView returns from minus its width to
     * guidelineStart, sign-in goes back to guidelineEnd, and the alphas swap.
     */
    private fun showSignUpFormView() {
        val fadeOutFormView = AnimatorSet()
        val signInViewPostionAnimator =
            ObjectAnimator.ofFloat(
                innerFormView,
                View.X,
                innerFormView.width * -1.toFloat(),
                guidelineStart.x
            )
        val formViewPositionAnimator =
            ObjectAnimator.ofFloat(signInView, View.X, guidelineStart.x, guidelineEnd.x)
        val innerFormFadeInAnimator =
            ObjectAnimator.ofFloat(innerFormView, View.ALPHA, 0.0F, 1.0F)
        val signInFadeOutAnimator = ObjectAnimator.ofFloat(signInView, View.ALPHA, 1.0F, 0.0F)
        fadeOutFormView.interpolator = AccelerateInterpolator()
        fadeOutFormView.playTogether(
            innerFormFadeInAnimator,
            signInFadeOutAnimator,
            signInViewPostionAnimator,
            formViewPositionAnimator
        )
        fadeOutFormView.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                signInView.visibility = View.INVISIBLE
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {
                innerFormView.visibility = View.VISIBLE
                btnSignUp.isEnabled = false
                btnSignIn.isEnabled = true
            }
        })
        animatorList.add(fadeOutFormView)
        fadeOutFormView.start()
        headerView.showAdPreferences(showSignUpAdPreferences)

        // Reports the concrete form class, such as FullRegistrationFormView's name, whereas the
        // sign-in path reports SignInView's.
        onFormShown?.invoke(this.formView!!.javaClass.name)
    }

    fun setOnForgotPasswordListener(block: ((String) -> Unit)) {
        signInView.setOnForgotPasswordListener(block)
    }

    /**
     * Stores the callback and source before building, because the starting state and the mini
     * form's observer use them. Returns null when no case matches, and then nothing is added and
     * no starting state is set.
     */
    fun setUserRegistrationFormConfig(
        currentUserPermission: UserTypePermission,
        requiredPermission: UserTypePermission,
        signInRequired: Boolean,
        isFirstStepOfTwo: Boolean,
        onFormShown: ((String) -> Unit)? = null,
        source: RegistrationEventsUseCase.EventSource
    ): FormView? {
        this.onFormShown = onFormShown
        this.source = source
        // Permissions are matched by their declaration order in UserTypePermission
        val regForm: FormView? = when (requiredPermission.ordinal) {
            // Ordinal 3 or 4 gives the full form. For 1 or 2, a current ordinal of 0 gives the
            // mini form, whose observer can switch to sign-in with an email, 1 gives the upgrade
            // form, and anything else gives null.
            3, 4 -> FullRegistrationFormView(context).apply { this.source = source }
            1, 2 -> {
                when (currentUserPermission.ordinal) {
                    0 -> {
                        MiniRegPlusFormView(context).apply {
                            this.isFirstStepOfTwo = isFirstStepOfTwo
                            signInRequiredObserver = {
                                showSignInView(true, it)
                            }
                            this.source = source
                        }
                    }
                    1 -> {
                        MiniRegPlusUpgradeFormView(context).apply {
                            this.isFirstStepOfTwo = isFirstStepOfTwo
                            this.source = source
                        }
                    }
                    else -> null
                }
            }
            else -> null
        }

        this.formView = regForm

        regForm?.let {
            // With signInRequired, sign-in is shown without animation; the starting state is set
            // before the form is added to the scroll container.
            if (signInRequired) {
                showSignInView(false)
            } else {
                setUpSecondaryView()
            }

            setFormView(regForm)
        }

        return regForm
    }

    /**
     * Listeners are removed first because cancelling a running Animator also calls onAnimationEnd,
     * which would still change child visibility. Holding the list's lock keeps add calls out while
     * it is walked and cleared.
     */
    private fun cleanUpAnimations() {
        synchronized(animatorList) {
            animatorList.apply {
                forEach {
                    it.removeAllListeners()
                    it.cancel()
                }
                clear()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cleanUpAnimations()
    }

    class ButtonClickListener(listener: Int, authenticationWrapperView: AuthenticationWrapperView) :
        OnClickListener {

        private val listenerId: Int = listener

        private val view: AuthenticationWrapperView = authenticationWrapperView

        override fun onClick(button: View?) {

            // Only ids 0 and 1 are created in init; any other id throws NullPointerException.
            when (listenerId) {
                0 -> view.showSignUpFormView()
                1 -> view.showSignInView()
                else -> throw NullPointerException()
            }
        }

    }
}
