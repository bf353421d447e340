/*
 * Shows a drop-down that plays a token-award Lottie animation with a greeting and token count
 * drawn into it, runs a coin-rain sprite part-way through, and then dismisses itself. onResume
 * asks the presenter to show coin rain, passing a sprite width in pixels; setContent takes a
 * CoinRainSprite, reads the fragment arguments and sets up the Lottie view and its listeners. As
 * the animation plays, an update listener starts the coins and the toolbar counter once, and later
 * pauses playback once for 1.5 seconds. The host context must implement both callback interfaces
 * taken in onAttach. Dismissal runs when the animation ends or the fragment pauses, and
 * isDismissInProgress keeps onPause from starting it a second time.
 */
package pch.apps.pchslots.ui.drop_down

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.Utility
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardedVideoTokenAwardPresenter
import pch.apps.pchslots.mvp.view.drop_down.RewardedVideoTokenAwardView
import pch.apps.pchslots.ui.animation.CoinRainSprite
import pch.apps.pchslots.ui.animation.SimpleAnimatorListener
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.ui.common.MyLottieAnimationView

import timber.log.Timber

class RewardedVideoTokenAwardFragment : BaseFragment<RewardedVideoTokenAwardView, FragmentInjectorComponent>(), RewardedVideoTokenAwardView, DropDown {

	override val layoutId: Int = R.layout.fragment_drop_down_rewarded_video_token_award

	lateinit var resourceHandler: ResourceHandler
	/**
	 * Set from the host context in onAttach, so it stays null until the fragment is attached.
	 */
	private var toolBarCallback: TokenAwardedFragment.AnimationController? = null
	private var dropDownModalListener: DropDownModalListener? = null

	private var coinRain: CoinRainSprite? = null
	/**
	 * Set by dismissFragment so that a later onPause does not dismiss again.
	 */
	private var isDismissInProgress: Boolean = false
	private var coinsAnimationStarted: Boolean = false
	private var pauseAnimationHandler: Handler? = null
	private var pauseAnimationRunnable: Runnable? = null
	/**
	 * Lets the update listener pause the animation only once, so resuming does not pause it again.
	 */
	private var animationPausedOnce = false
	lateinit var rewardedPresenter: RewardedVideoTokenAwardPresenter

	/**
	 * Returns two entries in a fixed order: the greeting text, then the token count. Each pairs
	 * its text with white, a font size, the bold font, an image name and doubled pixel sizes, for
	 * example 344 x 48 becomes 688 x 96 and 250 x 110 becomes 500 x 220.
	 */
	private fun getImageInfoList(context: Context, wayToGo: String, tokens: String): List<MyLottieAnimationView.ImageInfo>
	{
		val imageInfoList = ArrayList<MyLottieAnimationView.ImageInfo>()

		val imageWayToGo = MyLottieAnimationView.ImageInfo(wayToGo, R.color.white,
				80.0f, context.getString(R.string.fonts_roboto_bold),
				"Way_To_Go_Sam__after_watchVideoPopup.png", (344 * 2).toInt(), (48 * 2).toInt(),
				0.0f, null, Bitmap.Config.ARGB_8888)
		val imageTokens = MyLottieAnimationView.ImageInfo(tokens, R.color.white, 68.0f, context.getString(R.string.fonts_roboto_bold),
				"10_000__wordsEnd.png", (250 * 2).toInt(), (110 * 2).toInt(),
				0.0f, null, Bitmap.Config.ARGB_8888)

		imageInfoList.add(imageWayToGo)
		imageInfoList.add(imageTokens)

		return imageInfoList
	}

	/**
	 * Does nothing when no sprite is held. Otherwise it adds the sprite to the root layout and
	 * starts the toolbar counter over a 1722 ms span toward 100000. The start delay is 1722 * 0.2
	 * = 344.4, truncated to 344 ms, and the duration is 1722 * 0.8 = 1377.6, truncated to 1377 ms.
	 * If the sprite throws SpriteNotLoadedException, the error is logged and the sprite stays
	 * attached.
	 */
	internal fun startCoinsAnimation()
	{
		coinRain?.apply {
			requireView().findViewById<ConstraintLayout>(R.id.rootView)!!.addView(this)
			val startDelay: Long = (1722 * 0.2).toLong()
			val duration = (1722 * 0.8).toLong()
			setOnFinishListener(object : CoinRainSprite.OnFinishListener {
				override fun onFinish() {
					// On finish, the sprite is hidden and released, and the field is cleared so it
					// is not used again.
					alpha = 0.0f
					release()
					coinRain = null
				}
			})
			toolBarCallback?.startCounterAnimation(startDelay, duration, 100000)
			try {
				start()
			}
			catch (cnlException: SpriteNotLoadedException) {
				Timber.tag(getSpriteName()).d(cnlException)
				System.gc()
			}
		}
	}

	override fun close() {
		dropDownModalListener?.onModalAnimationFinished(tag, false, null, false)
	}

	override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
		return activityComponent.getFragmentInjector()
	}

	override fun dismissFragment() {
		isDismissInProgress = true
		toolBarCallback?.startToolBarVanishAnimation(null)
		dropDownModalListener?.dismissModal(false)
		// Cancels a pending resume, so a paused animation is not restarted after dismissal.
		pauseAnimationRunnable?.let { pauseAnimationHandler?.removeCallbacks(it) }
	}

	override fun getPresenter(): Presenter<RewardedVideoTokenAwardView>?
	{
		// Returns null until injection has set the presenter.
		return if (::rewardedPresenter.isInitialized) rewardedPresenter else null
	}

	override fun getPresenterView(): RewardedVideoTokenAwardView
	{
		return this
	}

	override fun inject(component: FragmentInjectorComponent)
	{
		component.injectRewardedVideoTokenAwardFragment(this)
	}

	override fun onAttach(context: Context)
	{
		super.onAttach(context)

		// Both casts are in one try block, so a failure of either cast is reported with the
		// AnimationController message.
		try {
			toolBarCallback = context as TokenAwardedFragment.AnimationController
			dropDownModalListener = context as DropDownModalListener
		} catch (e: ClassCastException) {
			throw ClassCastException(context.toString() + " must implement AnimationController")
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()

		(requireView().findViewById<View>(R.id.rewardedVideoLottieView) as MyLottieAnimationView).onDestroyView()
		coinRain?.release()
	}

	override fun onPause()
	{
		super.onPause()

		// A pause that did not come from dismissal still dismisses, so the drop-down does not
		// outlive the fragment being paused.
		if(!isDismissInProgress)
		{
			dismissFragment()
		}
	}

	override fun onResume() {
		super.onResume()

		// With no context the fragment dismisses itself. Otherwise the 500 dp width is converted
		// to pixels for the coin sprite.
		context?.apply {
			rewardedPresenter.showCoinRain(requireContext(), Utility.dpToPx(COINS_SPRITE_WIDTH_DP.toFloat(), requireContext()).toInt(), resourceHandler)
		} ?: dismissFragment()
	}

	override fun open() {

		val lottieAnimationView = view?.findViewById<View>(R.id.rewardedVideoLottieView) as MyLottieAnimationView
		lottieAnimationView.visibility = View.VISIBLE
		lottieAnimationView.playAnimation()
	}

	override fun setContent(coinRain: CoinRainSprite)
	{
		// All setup, including keeping the sprite, runs only when arguments exist. Missing keys
		// fall back to "0" tokens and an empty user name.
		arguments?.apply {
			this@RewardedVideoTokenAwardFragment.coinRain = coinRain
			val tokensAwarded = getString("TOKENS", "0")
			val userName = getString("USER_NAME", "")
			val wayToGo = requireContext().getString(R.string.rewarded_video_popup_token_title, userName)

			val imageInfoList = getImageInfoList(requireContext(), wayToGo, tokensAwarded)

			val tokenPickupLottieAnimationView = requireView().findViewById<View>(R.id.rewardedVideoLottieView) as MyLottieAnimationView
			tokenPickupLottieAnimationView.setCacheComposition(false)
			tokenPickupLottieAnimationView.init(3,
					REWARDED_VIDEO_TOKEN_AWARD_OBJECT_NAME, imageInfoList)
			tokenPickupLottieAnimationView.addAnimatorListener(object : SimpleAnimatorListener() {
				// The end of playback triggers dismissal, and the start of playback tells the
				// modal listener the animation has begun.
				override fun onAnimationEnd(animation: Animator) {
					dismissFragment()
				}

				override fun onAnimationStart(animation: Animator) {
					dropDownModalListener?.onModalAnimationStarted(tag, true)
				}
			})
			// Coin rain starts part-way through; the animation then pauses once for 1.5 seconds.
			tokenPickupLottieAnimationView.addAnimatorUpdateListener { animation ->
				val animatedFraction = animation.animatedFraction
				// Because of the else-if, the pause check is skipped on the frame that starts the
				// coins. The coin flag is set once, so later frames reach the pause branch once
				// the fraction passes 0.75.
				if (animatedFraction > 0.47f && !coinsAnimationStarted) {
					coinsAnimationStarted = true
					startCoinsAnimation()
				}
				else if (animatedFraction > 0.75f && !animationPausedOnce) {

					animationPausedOnce = true
					tokenPickupLottieAnimationView.pauseAnimation()
					// This Handler uses the looper of the thread running the update callback, and
					// it posts the resume 1500 ms later.
					pauseAnimationHandler = Handler()
					pauseAnimationRunnable = Runnable { tokenPickupLottieAnimationView?.resumeAnimation() }
					pauseAnimationRunnable?.let { pauseAnimationHandler?.postDelayed(it, 1500) }
				}
			}
		}?:Timber.d("Data is missing while creating the drop down RewardedVideo Token Award Animation!")
	}

	override fun showError(messageId: Int) {

	}

	override fun showError(messageId: Int, optionLabel: String, callback: () -> Unit) {

	}

	companion object
	{
		const val COINS_SHOWER_PREFIX = "coin_shower"
		const val REWARDED_VIDEO_TOKEN_AWARD_OBJECT_NAME = "grant_animation"
		const val COINS_FRAME_COUNT = 42
		const val COINS_FRAME_RATE = 24
		// Width of the coin sprite in dp, which onResume converts to pixels before passing it to
		// the presenter.
		const val COINS_SPRITE_WIDTH_DP = 500
	}
}
