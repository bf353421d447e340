/*
 * Runs a timed processing screen: a progress bar and percent counter fill over 2.5 seconds while
 * seven balloons float away and three dots pulse, then the screen either plays a bonus-entry
 * reveal, submits the sweeps list through the presenter, or closes with RESULT_OK. The intent
 * extras decide which presenter entry point runs, and the presenter answers through the view
 * methods, chiefly animateProgressing, which stores start, end and sweeps in fields that the
 * animation listeners read later. The fade-out of the last balloon picks the ending, and in the
 * bonus path the second starburst's completion picks it. Sounds are loaded in onStart and released
 * in onStop, and the finish override cancels the dots and detaches the starburst listeners so that
 * no completion callback fires after the screen is closing.
 */
package pch.apps.pchslots.ui

import android.app.Activity
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_processing_sweeps_entry.*
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.libraries.ui.widgets.entries.HaloView
import pch.apps.libraries.ui.widgets.entries.SweepsGrantedView
import pch.apps.libraries.ui.widgets.entries.SweepsProcessingView
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.mvp.presenter.ProcessingAnimationPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.ProcessingAnimationView
import pch.apps.pchslots.ui.animation.StarBurstRemixView
import pch.apps.pchslots.ui.base.BaseActivity
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.cons.Constants

/**
 * Activity that displays the "processing" animation while a sweeps action is performed.
 */
class ProcessingAnimationActivity : BaseActivity<ProcessingAnimationView>(), ProcessingAnimationView{

    /**
     * Presenter injected through inject(); it is also returned by getPresenter and receives the
     * intent input and the sweeps submission. Being lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: ProcessingAnimationPresenter

    /**
     * Turns the error codes passed to both showError overloads into dialog message text.
     */
    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * Plays the three clips in soundResourceIds; its lifecycle calls are spread over onStart,
     * onResume, onPause and onStop below.
     */
    @Inject
    lateinit var soundPlayer: SoundPlayer

    /**
     * The running dot AnimatorSet, kept so clearDotAnimations can cancel it; null before
     * startLoadingTextAnimation and after clearing.
     */
    var dotAnimation: Animator? = null

    /**
     * Seven balloon views in layout order balloon1..balloon7; index 6 is the one whose fade-out
     * ends the normal flow.
     */
    var balloons = listOf<View>()

    /**
     * Progress value animateProgressing starts from; -1 until the presenter calls it.
     */
    var start = -1
    /**
     * Target progress; the balloon end listeners compare it with 100 to choose the bonus reveal
     * path.
     */
    var end = -1

    /**
     * Sweeps to submit after the animation; empty means the screen just closes with RESULT_OK.
     */
    var sweeps = listOf<Int>()

    /**
     * Loaded in onStart and released in onStop as one group, so a clip added to the play calls
     * below must also be listed here.
     */
    private val soundResourceIds = intArrayOf(R.raw.s_bonus_entry_reveal, R.raw.s_bonus_entry_max, R.raw.s_bonus_entry_fight)

    override fun getPresenter(): Presenter<ProcessingAnimationView> = mPresenter


    override fun getPresenterView(): ProcessingAnimationView = this

    /**
     * Hosts no fragments, so every tag yields null.
     */
    override fun createFragment(tag: String, args: Bundle?): BaseFragment<*, *>? = null


    override fun getLayoutId(): Int = R.layout.activity_processing_sweeps_entry

    override fun inject(component: ActivityInjectorComponent) {
        component.injectProcessingAnimationActivity(this)
    }


    /**
     * Builds the balloon list, routes the intent to the presenter, and colors the halo, entry
     * labels and load mask orange.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first so the layout from getLayoutId exists before findViewById.
        super.onCreate(savedInstanceState)

        //Balloon views
        balloons = listOf(findViewById<ImageView>(R.id.balloon1)!!,
                findViewById<ImageView>(R.id.balloon2)!!,
                findViewById<ImageView>(R.id.balloon3)!!,
                findViewById<ImageView>(R.id.balloon4)!!,
                findViewById<ImageView>(R.id.balloon5)!!,
                findViewById<ImageView>(R.id.balloon6)!!,
                findViewById<ImageView>(R.id.balloon7)!!)


        // MULTIPLIER is checked first, so an intent carrying both extras takes this path; a
        // missing int falls back to 1.
        if (this.intent.hasExtra(MULTIPLIER)) {
            mPresenter.updateProgress(intent.getIntExtra(MULTIPLIER, 1))
        } else if (this.intent.hasExtra(ACTION_NAME)) {
            // A null string extra becomes an empty action name.
            mPresenter.initAnimation(intent.getStringExtra(ACTION_NAME) ?: "")
        } else {
            // Neither extra present: the caller gets RESULT_CANCELED. finish() does not return, so
            // the coloring below still runs on the closing screen.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // One resolved color is shared by the halo, both entry layouts and the load mask target.
        val orangeColor = ContextCompat.getColor(this, R.color.sweeps_orange_color)

        //Color views
        haloOrange.setColor(orangeColor)

        entryLayout1.setColor(orangeColor)
        // Both entry layouts use the same label background.
        entryLayout1.setLabelBackground(R.drawable.bonus_entry_label_2)

        entryLayout2.setColor(orangeColor)
        entryLayout2.setLabelBackground(R.drawable.bonus_entry_label_2)

        pchLoadMask.setProgressColors(targetColor = orangeColor)


    }



    /**
     * The player is deactivated and paused before the base class pauses.
     */
    override fun onPause() {
        soundPlayer.setActive(false)
        soundPlayer.pause()
        super.onPause()
    }

    /**
     * Mirror of onPause: the base class resumes first, then the player is reactivated.
     */
    override fun onResume() {
        super.onResume()
        soundPlayer.setActive(true)
        soundPlayer.resume()
    }

    override fun onStart() {
        super.onStart()
        // Loads all three clips each time the screen becomes visible; the null argument is the
        // second parameter of loadSounds.
        soundPlayer.loadSounds(soundResourceIds, null)
    }

    override fun onStop() {
        // Releases the same id array loaded in onStart, before the base class stops.
        soundPlayer.releaseSounds(soundResourceIds)
        super.onStop()
    }

    /**
     * Every exit path (result setters, error dialog, the starburst callback) goes through here, so
     * teardown lives in one place.
     */
    override fun finish() {
        // Cancels the infinite dot loop, which would otherwise keep repeating.
        clearDotAnimations()
        starburstEntry2.stopAnimation()
        // Clearing the listener keeps the starburst's onComplete from submitting sweeps or
        // finishing a second time after the screen is closing.
        starburstEntry2.completeListener = null
        starburstProcessing.stopAnimation()
        starburstProcessing.completeListener = null
        super.finish()
    }

    /**
     *  Back button is ignored while the animation runs
     */
    override fun onBackPressed() {

    }

    /**
     * Single-button error: dismissing the dialog for any reason ends the screen with
     * RESULT_CANCELED.
     */
    override fun showError(errorCode: Int) {
        val dialog = BasicDialogFactory.createDialog(this, "", resourceHandler.getString(errorCode))
        dialog.setOnDismissListener(object: DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })
        dialog.show()
    }

    /**
     * Error with a caller-supplied action; no dismiss listener is set here, so whether the screen
     * closes depends on the callback.
     */
    override fun showError(errorCode: Int,
                           optionLabel: String,
                           callback: () -> Unit) {
        // The network error code gets the wifi icon; every other code gets the failed icon.
        val view =  BasicDialogFactory.createDialog(this, "",
                resourceHandler.getString(errorCode),
                if (errorCode == Constants.ERRORS.NETWORK_ERROR.code) R.drawable.dialog_wifi_icon else R.drawable.dialog_failed_icon,
                optionLabel,
                callback)

        view.show()
    }

    /**
     * Ends with RESULT_OK; finish() runs the teardown above.
     */
    override fun sweepsSubmitSuccessful() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Ends with RESULT_CANCELED through the same teardown.
     */
    override fun sweepsSubmitFailed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Entry point for the animation: stores the values the later listeners read, labels every view
     * with the multiplier, then starts the dots and the progress bar.
     */
    override fun animateProgressing(start: Int, end: Int, message: String, sweeps: List<Int>, multiplier: Int) {
        // Stored before any animation starts because the balloon end listeners read end and sweeps
        // when they fire.
        this.start = start
        this.end = end
        this.sweeps = sweeps

        // For example, multiplier 3 gives the label "3X".
        val multiplierString = "${multiplier}X"

        haloOrange.setMultiplier(multiplierString)
        haloGray.setMultiplier(multiplierString)

        pchLoadMask.setMultiplier(multiplierString)

        entryLayout1.enableDefault()

        // The first entry shows its default state while the second shows the multiplier.
        entryLayout2.enableMultiplier(multiplier)

        // Fills the string resource's placeholder with the raw multiplier; this text is only
        // revealed in the bonus path.
        tvLoadingMessage2.text = resources.getString(R.string.loading_message_2,multiplier)


        // Counter color is chosen once from the start value: start 22 or above gives orange, for
        // example 21 gives gray.
        if (start >= 22) {
            //orange
            pchLoadMask.setProgressCounterColor(ContextCompat.getColor(this, R.color.sweeps_orange_color))
        } else {
            //gray
            pchLoadMask.setProgressCounterColor(ContextCompat.getColor(this,
                    R.color.sweeps_gray_color))
        }

        // Jumps the mask to the start value so the count begins there and not at zero.
        pchLoadMask.setProgress(this.start)

        tvLoadingMessage.text = message
        startLoadingTextAnimation()
        startProgressAnimation(start, end)
    }

    /**
     * Animates the progress view's int "progress" property from start to end over 2500 ms; the
     * property is found by name, so the target needs a matching int setter.
     */
    private fun startProgressAnimation(start: Int, end: Int) {

        val progressAnimator = ObjectAnimator.ofInt(progress, "progress", start, end)
        progressAnimator.duration = 2500L
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.addListener(object : Animator.AnimatorListener {
            // The counter and balloons are started here, so they begin together with the bar.
            override fun onAnimationStart(animator: Animator) {


                // Uses the same 2500 ms as the bar, so the percent count reaches end together with
                // it.
                pchLoadMask.startPercentCount(2500L, end)

                startBalloonAnimations()
            }

            // Nothing happens when the bar ends; the flow continues from the last balloon's
            // fade-out.
            override fun onAnimationEnd(animator: Animator) {

            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        progressAnimator.start()
    }

    /**
     * Starts each balloon 300 ms after the previous one: offsets 0, 300, ... 1800 ms for indexes 0
     * to 6.
     */
    private fun startBalloonAnimations() {
        val counter = balloons.size
        for (i in 0..counter - 1) {
            val view = balloons[i]
            // Handler() binds to the calling thread's looper; this runs from an animator callback
            // on the main thread, so the animations start there.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // Picks the motion by view id; with the list order from onCreate, index 6
                    // (balloon7) always gets animationWaveRight.
                    when (view.id) {
                        R.id.balloon1 -> animationWaveLeft(view, i)
                        R.id.balloon2 -> animationWaveLeftShort(view, i)
                        R.id.balloon3 -> animationWaveRight(view, i)
                        R.id.balloon4 -> animationWaveLeft(view, i)
                        R.id.balloon5 -> animationWaveRightShort(view, i)
                        R.id.balloon6 -> animationWaveLeftShort(view, i)
                        R.id.balloon7 -> animationWaveRight(view, i)
                    }
                }
            }, (i * 300).toLong())
        }
    }

    /**
     * Floats a balloon up and to the left, then drifts it back a little while it fades. Positions
     * are captured from view.x and view.y at call time, in dp scaled by density.
     */
    private fun animationWaveLeft(view: View, index: Int) {
        val step = 20
        val density: Float = resources.displayMetrics.density
        val animatorSet = AnimatorSet()

        // First leg: 40 dp left and 60 dp up; at density 2 that is 80 px and 120 px.
        val xAnimation = ObjectAnimator.ofFloat(view, View.X, view.x, view.x - (step * 2) * density)
        val yAnimation = ObjectAnimator.ofFloat(view, View.Y, view.y, view.y - (step * 3) * density)
        val rotateAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -20f)
        // Second leg: x goes from -40 dp back to -30 dp while y climbs from -60 dp to -120 dp.
        val xAnimation2 = ObjectAnimator.ofFloat(view, View.X, view.x - (step * 2) * density, view.x - (step + 10) * density)
        val yAnimation2 = ObjectAnimator.ofFloat(view, View.Y, view.y - (step * 3) * density, view.y - density * (step * 6))
        val rotateAnimation2 = ObjectAnimator.ofFloat(view, View.ROTATION, -20f, 20f)
        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Only the last balloon (index 6) decides what happens next; the other six
                    // finish silently.
                    if (index == balloons.size - 1) {

                        // end == 100 plays the bonus reveal, which itself submits the sweeps
                        // later; otherwise a non-empty list is submitted now, and an empty one
                        // closes with RESULT_OK.
                        if (end == 100) {
                            fullBonusEntriesAnimation()
                        } else if (!sweeps.isEmpty()) {
                            mPresenter.submitSweeps(sweeps)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }


                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
        // All four of these begin at time zero, including both rotation animators; the second leg
        // is chained after rotateAnimation2.
        animatorSet.play(xAnimation).with(yAnimation).with(rotateAnimation).with(rotateAnimation2)
        animatorSet.play(yAnimation2).with(xAnimation2).after(rotateAnimation2)
        // after(300L) delays the fade by 300 ms from the set's start.
        animatorSet.play(alphaAnimation).after(300L)

        // The 500 ms applies to every child, so the first leg takes 0 to 500 ms, the second 500 to
        // 1000 ms, and the fade 300 to 800 ms.
        animatorSet.duration = 500L
        animatorSet.interpolator = LinearInterpolator()

        // Made visible just before the set starts.
        view.visibility = View.VISIBLE
        animatorSet.start()
    }

    /**
     * Shorter version of the left wave: first leg 20 dp left and 40 dp up, second leg x from -20
     * dp to -10 dp and y from -40 dp to -80 dp.
     */
    private fun animationWaveLeftShort(view: View, index: Int) {
        val step = 20
        val density: Float = resources.displayMetrics.density
        val animatorSet = AnimatorSet()
        val xAnimation = ObjectAnimator.ofFloat(view, View.X, view.x, view.x - step * density)
        val yAnimation = ObjectAnimator.ofFloat(view, View.Y, view.y, view.y - (step * 2) * density)
        val rotateAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -20f)
        val xAnimation2 = ObjectAnimator.ofFloat(view, View.X, view.x - step * density, view.x - (step - 10) * density)
        val yAnimation2 = ObjectAnimator.ofFloat(view, View.Y, view.y - (step * 2) * density, view.y - density * (step * 4))
        val rotateAnimation2 = ObjectAnimator.ofFloat(view, View.ROTATION, -20f, 20f)
        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Same end rule as animationWaveLeft; with the current id mapping no balloon
                    // drawn by this function has index 6.
                    if (index == balloons.size - 1) {

                        if (end == 100) {
                            fullBonusEntriesAnimation()
                        } else if (!sweeps.isEmpty()) {
                            mPresenter.submitSweeps(sweeps)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
        // Same timing layout as animationWaveLeft: the first leg and both rotations start
        // together, the second leg follows rotateAnimation2, and the fade waits 300 ms.
        animatorSet.play(xAnimation).with(yAnimation).with(rotateAnimation).with(rotateAnimation2)
        animatorSet.play(yAnimation2).with(xAnimation2).after(rotateAnimation2)
        animatorSet.play(alphaAnimation).after(300L)

        animatorSet.duration = 500L
        animatorSet.interpolator = LinearInterpolator()

        view.visibility = View.VISIBLE

        animatorSet.start()
    }

    /**
     * Mirror of animationWaveLeft to the right: first leg 40 dp right and 60 dp up, with rotation
     * going 0 to 20 and then 20 to -20 degrees.
     */
    private fun animationWaveRight(view: View, index: Int) {
        val step = 20
        val density: Float = resources.displayMetrics.density
        val animatorSet = AnimatorSet()

        val xAnimation = ObjectAnimator.ofFloat(view, View.X, view.x, view.x + (step * 2) * density)
        val yAnimation = ObjectAnimator.ofFloat(view, View.Y, view.y, view.y - (step * 3) * density)
        val rotateAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 20f)
        val xAnimation2 = ObjectAnimator.ofFloat(view, View.X, view.x + (step * 2) * density, view.x + (step + 10) * density)
        // Second leg climbs from -60 dp to -90 dp (step * 4 + 10), lower than the left wave's -120
        // dp.
        val yAnimation2 = ObjectAnimator.ofFloat(view, View.Y, view.y - (step * 3) * density, view.y - (step * 4 + 10) * density)
        val rotateAnimation2 = ObjectAnimator.ofFloat(view, View.ROTATION, 20f, -20f)
        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // balloon7 runs here with index 6, so in practice this listener is the one
                    // that ends the progress phase. Its fade ends near 1800 + 800 = 2600 ms, just
                    // after the 2500 ms bar.
                    if (index == balloons.size - 1) {

                        if (end == 100) {
                            fullBonusEntriesAnimation()
                        } else if (!sweeps.isEmpty()) {
                            mPresenter.submitSweeps(sweeps)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
        // Same grouping as the other waves, 500 ms per child.
        animatorSet.play(xAnimation).with(yAnimation).with(rotateAnimation).with(rotateAnimation2)
        animatorSet.play(yAnimation2).with(xAnimation2).after(rotateAnimation2)
        animatorSet.play(alphaAnimation).after(300L)

        animatorSet.duration = 500L
        animatorSet.interpolator = LinearInterpolator()

        view.visibility = View.VISIBLE

        animatorSet.start()
    }

    /**
     * Short right wave: first leg 20 dp right and 40 dp up, second leg x from +20 dp to +10 dp and
     * y from -40 dp to -80 dp.
     */
    private fun animationWaveRightShort(view: View, index: Int) {
        val step = 20
        val density: Float = resources.displayMetrics.density
        val animatorSet = AnimatorSet()
        val xAnimation = ObjectAnimator.ofFloat(view, View.X, view.x, view.x + step * density)
        val yAnimation = ObjectAnimator.ofFloat(view, View.Y, view.y, view.y - (step * 2) * density)
        val rotateAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 20f)
        val xAnimation2 = ObjectAnimator.ofFloat(view, View.X, view.x + step * density, view.x + (step - 10) * density)
        val yAnimation2 = ObjectAnimator.ofFloat(view, View.Y, view.y - (step * 2) * density, view.y - density * (step * 4))
        val rotateAnimation2 = ObjectAnimator.ofFloat(view, View.ROTATION, 20f, -20f)
        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {

                    // Same end rule as the other waves; no balloon drawn by this function has
                    // index 6 with the current mapping.
                    if (index == balloons.size - 1) {

                        if (end == 100) {
                            fullBonusEntriesAnimation()
                        } else if (!sweeps.isEmpty()) {
                            mPresenter.submitSweeps(sweeps)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
        animatorSet.play(xAnimation).with(yAnimation).with(rotateAnimation).with(rotateAnimation2)
        animatorSet.play(yAnimation2).with(xAnimation2).after(rotateAnimation2)
        animatorSet.play(alphaAnimation).after(300L)

        animatorSet.duration = 500L
        animatorSet.interpolator = LinearInterpolator()

        view.visibility = View.VISIBLE
        animatorSet.start()
    }

    /**
     * Pulses three dots in sequence through alpha keyframes, looping until cancelled.
     */
    private fun startLoadingTextAnimation() {
        // Six evenly spaced keyframes split the cycle into fifths: dot1 fades in over the first
        // fifth and then stays lit.
        val dot1FadeAnimation = ObjectAnimator.ofFloat(tvDot1, View.ALPHA, 0f, 1f, 1f, 1f, 1f, 1f).apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                    tvDot1.visibility = View.VISIBLE

                }

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
        }
        // dot2 stays hidden until 0.4 of the cycle and is fully lit at 0.6.
        val dot2FadeAnimation = ObjectAnimator.ofFloat(tvDot2, View.ALPHA, 0f, 0f, 0f, 1f, 1f, 1f).apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    tvDot2.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
        // dot3 lights between 0.6 and 0.8, completing the one-two-three pattern.
        val dot3FadeAnimation = ObjectAnimator.ofFloat(tvDot3, View.ALPHA, 0f, 0f, 0f, 0f, 1f, 1f).apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    tvDot3.visibility = View.VISIBLE
                }

                // An infinite animation only ends through cancel; cancelling also delivers
                // onAnimationEnd, so clearing the set hides all three dots.
                override fun onAnimationEnd(animator: Animator) {
                    tvDot1.visibility = View.INVISIBLE
                    tvDot2.visibility = View.INVISIBLE
                    tvDot3.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }

        // The set's duration and interpolator are pushed to each child, so each cycle is 600 ms.
        // The keyframe fractions run on an accelerated t squared curve, so dot1 is fully lit at
        // about 268 ms.
        dotAnimation = AnimatorSet().apply {
            duration = 600L
            interpolator = AccelerateInterpolator()
            playTogether(dot1FadeAnimation, dot2FadeAnimation, dot3FadeAnimation)
        }

        dotAnimation?.start()
    }

    /**
     * Safe to call more than once: after the first call the reference is null and the cancel is
     * skipped.
     */
    private fun clearDotAnimations() {
        dotAnimation?.cancel()

        dotAnimation = null
    }

    /**
     * This function finalizes the animations on screen:
     * it shrinks the progress view, slides the labels to the side
     * and spawns the entry labels
     */
    private fun fullBonusEntriesAnimation() {
        // Bonus reveal: shrinks the progress block, pops the halos, slides the loading text out
        // and the entry labels in, and plays sounds; the second entry's starburst completion then
        // submits the sweeps or closes the screen.
        val density: Float = resources.displayMetrics.density

        // Child animations without their own duration keep the ObjectAnimator default, since the
        // set sets none.
        val set = AnimatorSet()

        // animate full progress bar animation
        val scaleXFullView = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0f)
        val scaleYFullView = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0f)
        // The whole progress block shrinks to nothing in 200 ms; its listener is attached further
        // down.
        val scaleFullViewAnimation = ObjectAnimator.ofPropertyValuesHolder(rlLoadMask, scaleXFullView, scaleYFullView)
        scaleFullViewAnimation.duration = 200L

        val haloOrangeScaleXFullView = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.3f)
        val haloOrangeScaleYFullView = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.3f)
        // The orange halo grows to 130% and is hidden again when its scale ends.
        val haloOrangeScaleFullViewAnimation = ObjectAnimator.ofPropertyValuesHolder(haloOrange, haloOrangeScaleXFullView, haloOrangeScaleYFullView).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    haloOrange.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                    haloOrange.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }

        val haloGrayScaleXFullView = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.2f)
        val haloGrayScaleYFullView = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.2f)
        // The gray halo grows to 120%, slightly smaller than the orange one, and is also removed
        // at its end.
        val haloGrayScaleFullViewAnimation = ObjectAnimator.ofPropertyValuesHolder(haloGray, haloGrayScaleXFullView, haloGrayScaleYFullView).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    haloGray.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                    haloGray.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }

        // animate full label animation
        val translateAnimation1 = PropertyValuesHolder.ofFloat(View.X, llLoadingText.x, llLoadingText.x - 150f * density)
        val alphaAnimation1 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        // The loading label slides 150 dp left while fading out over 300 ms.
        val alphaTranslateAnimation = ObjectAnimator.ofPropertyValuesHolder(llLoadingText, translateAnimation1, alphaAnimation1)
        alphaTranslateAnimation.duration = 300L

        // animate full label animation
        val translateAnimation2 = PropertyValuesHolder.ofFloat(View.X, tvLoadingMessage.x, tvLoadingMessage.x - 150f * density)
        val alphaAnimation2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        // Same slide and fade for the message text, started 100 ms later.
        val alphaTranslateAnimation2 = ObjectAnimator.ofPropertyValuesHolder(tvLoadingMessage, translateAnimation2, alphaAnimation2)

        // animate full label animation
        val alphaTranslateAnimation4 = ObjectAnimator.ofFloat(tvLoadingMessage2, View.X, tvLoadingMessage2.x + 150f * density, tvLoadingMessage2.x)
        alphaTranslateAnimation4.duration = 300L
        alphaTranslateAnimation4.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                tvLoadingMessage2.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        // animate full progress animation
        scaleFullViewAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                pchLoadMask.showProgress(false)

                val handler = Handler()

                handler.post(soundPlayer.getPlayRunnable(R.raw.s_bonus_entry_reveal, 1.0f))
                // The max clip follows the reveal clip by 418 ms; both ids must be in
                // soundResourceIds to be loaded.
                handler.postDelayed(soundPlayer.getPlayRunnable(R.raw.s_bonus_entry_max, 1.0f), 418)

                starburstProcessing.startAnimation(null)
            }

            override fun onAnimationEnd(animator: Animator) {
                // INVISIBLE rather than GONE keeps the block's layout space, so views positioned
                // against it do not jump.
                rlLoadMask.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        val bonusEntry1Animation = entryLayout1.getEntry1Animator(200L)


        // slide distance depends on the smallest screen width
        val labelSlideWidth = if (resources.configuration.smallestScreenWidthDp >= 720) {
            110f
        } else if (resources.configuration.smallestScreenWidthDp in 600..719) {
            82.5f
        } else {
           55f
        }

        // animate first entry
        val translateXEntryView1 = PropertyValuesHolder.ofFloat(View.X, entryLayout1.x, entryLayout1.x - labelSlideWidth * density)
        val translateYEntryView1 = PropertyValuesHolder.ofFloat(View.Y, entryLayout1.y, entryLayout1.y - labelSlideWidth * density)
        val translateAnimationEntryView1 = ObjectAnimator.ofPropertyValuesHolder(entryLayout1, translateXEntryView1, translateYEntryView1)
        translateAnimationEntryView1.interpolator = DecelerateInterpolator()
        translateAnimationEntryView1.duration = 200L

        val delayTimeFightEntry1 = 1000L

        // Forced with !!, so a null animator from entryLayout2 throws here.
        val bonusEntry2Animation = entryLayout2.getEntry2Animator()
        bonusEntry2Animation!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // animate second entry
                entryLayout2.visibility = View.VISIBLE

                val handler = Handler()
                handler.post(soundPlayer.getPlayRunnable(R.raw.s_bonus_entry_fight, 1.0f))
                handler.postDelayed(soundPlayer.getPlayRunnable(R.raw.s_bonus_entry_max, 1.0f), 311)

                // The listener is set before the starburst starts so it is in place for
                // completion; finish() clears it again.
                starburstEntry2.completeListener = object : StarBurstRemixView.StarburstCompleteListener {
                    override fun onComplete() {

                        // Non-empty sweeps are handed to the presenter; otherwise the screen
                        // closes with RESULT_OK after 500 ms.
                        if (!sweeps.isEmpty()) {
                            mPresenter.submitSweeps(sweeps)
                        } else {
                            val handler = Handler()
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                    handler.removeCallbacksAndMessages(null)
                                }
                            }, 500L)
                        }


                    }
                }
                starburstEntry2.startAnimation(null)


            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        //animate full bar
        set.play(scaleFullViewAnimation)
        //animate halo
        set.play(haloOrangeScaleFullViewAnimation).after(50)

        set.play(haloGrayScaleFullViewAnimation).with(scaleFullViewAnimation)

        set.play(alphaTranslateAnimation)
        set.play(alphaTranslateAnimation2).after(100)
        set.play(bonusEntry1Animation).after(scaleFullViewAnimation)
        set.play(translateAnimationEntryView1).after(delayTimeFightEntry1)
        set.play(bonusEntry2Animation).after(delayTimeFightEntry1)
        set.play(alphaTranslateAnimation4).after(delayTimeFightEntry1)

        set.interpolator = LinearInterpolator()
        set.start()
    }

    /**
     * Bundle keys read back in onCreate.
     */
    companion object {
        private const val ACTION_NAME = "actionName"
        private const val MULTIPLIER = "mockMultiplier"

        @JvmStatic
        fun createBundle(actionName: String): Bundle {
            val bundle = Bundle()

            bundle.putString(ACTION_NAME,actionName)

            return bundle
        }

        @JvmStatic
        fun createBundle(multiplier: Int): Bundle {
            val bundle = Bundle()

            bundle.putInt(MULTIPLIER,multiplier)

            return bundle
        }
    }

}
