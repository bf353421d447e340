/*
 * Shows the splash screen while the presenter initializes the app, then runs the exit animation
 * and hands control back to a SplashController. animateInit needs both the controller and the
 * injected presenter. If injection hasn't happened yet, animPending defers the run until
 * onAttachedToWindow attaches the Dagger injector. The presenter reports back through the
 * SplashView callbacks, which forward completion or maintenance to the controller or show error
 * popups. onDetachedFromWindow releases the controller's sound player and detaches the injector.
 */
package pch.apps.pchslots.ui.splash

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso

import icepick.State

import javax.inject.Inject


import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.splash.SplashPresenter
import pch.apps.pchslots.mvp.view.splash.SplashView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer

import timber.log.Timber

class OldSplashView : ConstraintLayout, SplashView {
	/**
	 * Attached in onAttachedToWindow with the hosting context's component key and detached in
	 * onDetachedFromWindow.
	 */
	private val daggerInjector: DaggerInjectorForViewGroup = DaggerInjectorForViewGroup()
	/**
	 * Set when animateInit(SplashController) runs before injection, so that onAttachedToWindow can
	 * start the animation once splashPresenter exists.
	 */
	private var animPending: Boolean = false

	@Inject
	lateinit var splashPresenter: SplashPresenter
	@Inject
	lateinit var resourceHandler: ResourceHandler

	private var splashController: SplashController? = null

	@JvmField
	@State
	var componentKey: String? = null

	/**
	 * Set by notifyInitCompleted; the balloon animator's callback hides the balloons and the
	 * loading label only when this is true.
	 */
	private var isFinishLoading: Boolean = false

	constructor(context: Context?) : super(context!!) {
		inflate(this.context)
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
		inflate(this.context)
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
		inflate(this.context)
	}

	/**
	 * Child clipping is turned off, so views moved outside this layout's bounds by the animations
	 * are still drawn.
	 */
	private fun inflate(context: Context) {
		inflate(context, R.layout.view_splash, this)
		clipChildren = false
		clipToPadding = false
	}

	fun animateInit(splashController: SplashController){
		// The intro sound is loaded here so that it is ready when showOldOpening plays it at the
		// start of the top block animation.
		splashController.soundPlayer.load(R.raw.logo_intro)

		this.splashController = splashController
		// isInitialized avoids touching the lateinit presenter before injection, which would
		// throw.
		if(::splashPresenter.isInitialized){
			animateInit()
		} else {
			animPending = true
		}
	}

	private fun animateInit() {
		// Posted to the view's message queue, so the animators are built later, while the
		// presenter call below runs right away.
		post {
			Timber.d("Animating app initialization")
			val progressBar: ProgressBar = findViewById(R.id.rectangleProgress)!!
			val progressBarAnimation: ObjectAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100)
			// The bar fills from 0 to 100 over 2500 ms after a 1500 ms delay; because the set
			// below plays its animations one after another, the balloons start at about 4000 ms.
			progressBarAnimation.duration = 2500
			progressBarAnimation.startDelay = 1500
			progressBarAnimation.interpolator = LinearInterpolator()

			val balloons: SplashBalloonsView = findViewById(R.id.balloons)!!
			// hides the balloons and the loading label once loading has finished
			val balloonAnimation: Animator = balloons.getBalloonAnimator {
				if(isFinishLoading){
					val balloonsView: SplashBalloonsView = findViewById(R.id.balloons)!!
					val llLoading: LinearLayout = findViewById(R.id.llLoading)!!
					balloonsView.visibility = INVISIBLE
					llLoading.visibility = INVISIBLE
				}
			}
            balloonAnimation.addListener(object: Animator.AnimatorListener{

                override fun onAnimationRepeat(animator: Animator) {
                    return
                }

                override fun onAnimationEnd(animator: Animator) {
                    return
                }

                override fun onAnimationCancel(animator: Animator) {
                    return
                }

                override fun onAnimationStart(animator: Animator) {
                    val balloons: SplashBalloonsView = findViewById(R.id.balloons)!!
                    balloons.visibility = VISIBLE
                }

            })
			val animatorSet: AnimatorSet = AnimatorSet()
			animatorSet.playSequentially(progressBarAnimation, balloonAnimation)
			animatorSet.start()
		}

		// A WebView is created here only to read its default user agent string, which is passed to
		// the presenter's initializeApp.
		val wb = WebView(context)
		val settings = wb.settings
		val userAgent = settings.userAgentString
		Timber.d("User Agent: %s", userAgent)
		splashPresenter.initializeApp(userAgent)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if(!isInEditMode){
			// Injection happens here, so splashPresenter and resourceHandler are unset until the
			// view is attached. In edit mode this step is skipped, because there the cast of the
			// context to ComponentExposer is not attempted.
			daggerInjector.attach((context as ComponentExposer).componentKey, this)
			if(animPending) {
				animPending = false
				animateInit()
			}
		}
	}

	override fun onDetachedFromWindow() {
		// Setting splashController to null turns later callbacks such as notifyInitCompleted and
		// the exit animation's end into no-ops.
		splashController?.soundPlayer?.release()
		splashController = null
		daggerInjector.detach()
		super.onDetachedFromWindow()
	}

	override fun initCacheResourcesService() {
	}

	/**
	 * Warms Picasso's cache by fetching each URL without a target, at the mini card preview size,
	 * so later loads at that same size can be served from the cache.
	 */
	fun preloadImages(tiles: List<String>, carousel: List<String>){
		tiles.forEach {
			// Tiles are fetched at the same preview width and height as the carousel images below.
			Picasso.get().load(it).resizeDimen(R.dimen.mini_cards_preview_width, R.dimen.mini_cards_preview_height).fetch()
		}
        carousel.forEach {
            Picasso.get().load(it).resizeDimen(R.dimen.mini_cards_preview_width, R.dimen.mini_cards_preview_height).fetch()
        }
	}

	/**
	 * The flag is set before the controller is notified, so the balloon animator callback sees
	 * that loading has finished.
	 */
	override fun notifyInitCompleted(accountRequired: Boolean){
		isFinishLoading = true
		splashController?.onSplashFinished(accountRequired)
	}

	override fun notifyUnderMaintenanceError() {
		splashController?.onMaintenanceRequired()
	}

	override fun showCriticalError(errorMessage: Int){
		// The popup has an empty title, cannot be cancelled and has no close button, so the user
		// can't dismiss it.
		val popupGeneric = PopupGeneric(context, "", resourceHandler.getString(errorMessage))
		popupGeneric.setIcon(R.drawable.error)
		popupGeneric.setCancelable(false)
		popupGeneric.closeButtonHidden = true
		popupGeneric.show()
	}

	override fun showError(errorMessage: Int){
		createErrorWrapper(this, resourceHandler, errorMessage).popup.show()
	}

	override fun showError(errorMessage: Int, optionLabel: String, callback: () -> Unit){
		createErrorWrapperWithOption(this, resourceHandler, errorMessage, optionLabel, callback).popup.show()
	}

	/**
	 * The white lines slide off the left and right edges over 2000 ms. After a 2000 ms delay, the
	 * top block moves up by the view height while the bottom group moves down by it over 3000 ms.
	 * onSplashEnded fires when the whole set ends, at about 5000 ms.
	 */
	fun showOldOpening() {
		//moves whiteLineLeft out of the screen to the left
		val semiCircleAnimator: ObjectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.whiteLineLeft), View.X, findViewById<View>(R.id.whiteLineLeft)!!.x, -findViewById<View>(R.id.whiteLineLeft)!!.width.toFloat())
		semiCircleAnimator.duration = 2000

		//moves whiteLineRight out of the screen to the right
		val semiCircleRightAnimator: ObjectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.whiteLineRight), View.X, findViewById<View>(R.id.whiteLineRight)!!.x, width.toFloat())
		semiCircleRightAnimator.duration = 2000

		//animates the TranslationY of topBlock from the top of the screen to move it to a hidden offset top position
		val topBlockAnimator: ObjectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.topBlock), View.TRANSLATION_Y, -height.toFloat())
		topBlockAnimator.duration = 3000
		topBlockAnimator.startDelay = 2000
		// The intro sound starts together with the top block, after its 2000 ms delay, and not
		// when showOldOpening is called.
		topBlockAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) {
				splashController?.soundPlayer?.play(R.raw.logo_intro)
			}
			override fun onAnimationEnd(animator: Animator) {}
			override fun onAnimationCancel(animator: Animator) {}
			override fun onAnimationRepeat(animator: Animator) {}
		})

		val animatorSet = AnimatorSet()
		// The set's 3000 ms duration is applied to each of its child animators, and the whole
		// group waits 2000 ms before starting, so it stays in step with topBlockAnimator.
		animatorSet.duration = 3000
		animatorSet.startDelay = 2000
		animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.bottomBlock), View.TRANSLATION_Y, height.toFloat()))
		animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.rectangleProgress), View.TRANSLATION_Y, height.toFloat()))
		animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.ivPchSplashMask), View.TRANSLATION_Y, height.toFloat()))
		animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.lineBlack), View.TRANSLATION_Y, height.toFloat()))
		animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.semiCircle), View.TRANSLATION_Y, height.toFloat()))
		animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.tvDynLabel), View.TRANSLATION_Y, height.toFloat()))

		val animatorSet2 = AnimatorSet()
		animatorSet2.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) {}
			override fun onAnimationEnd(animator: Animator) {
				splashController?.onSplashEnded()
			}
			override fun onAnimationCancel(animator: Animator) {}
			override fun onAnimationRepeat(animator: Animator) {}
		})

		animatorSet2.playTogether(semiCircleAnimator, semiCircleRightAnimator, topBlockAnimator, animatorSet)
		animatorSet2.start()
	}

	/**
	 * Supplies the pieces the base injector needs. getActivityViewInjector on the parent component
	 * provides this view's component, and inject always passes this view to injectOldSplashView,
	 * whatever container it receives.
	 */
	private inner class DaggerInjectorForViewGroup : BaseDaggerView<SplashView, OldSplashView, ActivityViewInjectorComponent, ActivityInjectorComponent>(){
		override fun getContext(): Context = this@OldSplashView.context

		override fun getLayoutId(): Int = R.layout.view_splash

		override fun getPresenterView(): SplashView = this@OldSplashView

		override fun getPresenter(): Presenter<SplashView> = splashPresenter

		override fun getComponentKey(): String? = this@OldSplashView.componentKey

		override fun setComponentKey(key: String) {
			this@OldSplashView.componentKey = key
		}

		override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent {
			return parentComponent.getActivityViewInjector()
		}

		override fun inject(component: ActivityViewInjectorComponent, container: OldSplashView){
			component.injectOldSplashView(this@OldSplashView)
		}
	}
}
