/*
 * Round information panel that switches among a pause screen, a round-end screen and a
 * tournament-end screen, with arrow and Home controls. The constructor inflates the layout and
 * gives each control a click listener with its own index. Each show path hides all three screens
 * first and then reveals one, so only one is visible at a time. Callers must set initialized to
 * true before showPauseScreen2; until then it logs a warning and returns. getAnimationViews
 * collects animation targets from the child screens.
 */
package pch.apps.pchslots.ui.common.left_slider.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.common.left_slider.SlideLeftViewInterface
import pch.apps.pchslots.ui.common.left_slider.round.round_end.RoundEndView
import pch.apps.pchslots.ui.common.left_slider.round.round_end.TournamentEndView
import timber.log.Timber
import unnamed.RoundScreenClickListener

class RoundInfoView : RelativeLayout {
    var slideLeftView: SlideLeftViewInterface? = null
    var initialized = false

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 0) {
        View.inflate(context, R.layout.round_info_view, this)
        // Lets children draw outside this view's bounds, e.g. while they animate.
        clipChildren = false
        // The arrows turn the round screen's pages; Home goes back.
        findViewById<ImageView>(R.id.btnPreviousIv)!!.setOnClickListener(RoundScreenClickListener(0, this))
        // An arrow's icon and background each get a listener with a distinct index, so a tap on
        // either layer is handled.
        findViewById<ImageView>(R.id.btnPreviousBg)!!.setOnClickListener(RoundScreenClickListener(1, this))
        findViewById<ImageView>(R.id.btnNextIv)!!.setOnClickListener(RoundScreenClickListener(2, this))
        findViewById<ImageView>(R.id.btnNextBg)!!.setOnClickListener(RoundScreenClickListener(3, this))
        findViewById<TextView>(R.id.tvHome)!!.setOnClickListener(RoundScreenClickListener(4, this))
    }

    /**
     * INVISIBLE keeps each screen's space in the layout, so switching screens does not change this
     * view's size.
     */
    fun hideScreens() {
        findViewById<LinearLayout>(R.id.pauseScreen)!!.setVisibility(View.INVISIBLE)
        findViewById<LinearLayout>(R.id.roundScreen)!!.setVisibility(View.INVISIBLE)
        findViewById<LinearLayout>(R.id.tournamentScreen)!!.setVisibility(View.INVISIBLE)

    }

    /**
     * Both layers of each arrow are toggled together; INVISIBLE keeps their space when hidden.
     */
    fun setNavButtonsVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.btnPreviousIv)!!.setVisibility(if (!visible) View.INVISIBLE else View.VISIBLE)
        findViewById<ImageView>(R.id.btnPreviousBg)!!.setVisibility(if (!visible) View.INVISIBLE else View.VISIBLE)
        findViewById<ImageView>(R.id.btnNextIv)!!.setVisibility(if (!visible) View.INVISIBLE else View.VISIBLE)
        findViewById<ImageView>(R.id.btnNextBg)!!.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }


    fun showPauseScreen2(
        score: String?,
        tokens: String?,
        spinsPlayed: Int,
        spinsToWin: Int,
        tournamentName: String?
    ) {
        // Shadows the parameter so the zero case below can replace the value.
        var tokens = tokens
        if (!initialized) {
            Timber.w("showPauseScreen() can't be called without initialize() being called first!")
            return
        }
        findViewById<TextView>(R.id.tvRoundInfoTitle)!!.text =
            resources.getString(R.string.pause_screen_title)
        // Home is hidden on the pause screen.
        findViewById<TextView>(R.id.tvHome)!!.visibility = View.INVISIBLE

        val pauseScreen: PauseScreenView = findViewById(R.id.pauseScreen)!!
        pauseScreen.mScoreBox.setScore(score)
        // A token count of exactly "0" switches the box to its zero state and is shown as "0*";
        // any other value is shown unchanged, and null as an empty score.
        if ("0" == tokens) {
            pauseScreen.mTokenBox.setTokenNoteVisible(true)
            tokens = "0*"
        } else {
            pauseScreen.mTokenBox.setTokenNoteVisible(false)
        }
        pauseScreen.mTokenBox.setScore(tokens.orEmpty())
        pauseScreen.mTokenBox.setProgressInfo(spinsPlayed, spinsToWin, tournamentName)

        // All screens are hidden before the pause screen is shown, and the arrows are hidden
        // because it has no pages to turn.
        hideScreens()
        findViewById<LinearLayout>(R.id.pauseScreen)!!.visibility = View.VISIBLE
        setNavButtonsVisible(false)
    }


    companion object {
        /**
         * Tints the arrow image with the tournament active color when tint is true and clears any
         * tint otherwise; view supplies only the context.
         */
        fun tintNavImage(view: RoundInfoView, iv: ImageView, tint: Boolean) {
            if (tint) {
                iv.setColorFilter(
                    ContextCompat.getColor(
                        view.context,
                        R.color.lite_tournament_active_color
                    )
                )
            } else {
                iv.clearColorFilter()
            }
        }
    }

    /**
     * Order is the round screen's targets, then the tournament screen's, then the tournament
     * complete layer itself.
     */
    fun getAnimationViews(): List<Animation> {
        var list = ArrayList<Animation>()
        list.addAll(findViewById<RoundEndView>(R.id.roundScreen)!!.getAnimationViews())
        list.addAll(findViewById<TournamentEndView>(R.id.tournamentScreen)!!.getAnimationViews()?: emptyList())
        list.add(findViewById<TournamentCompleteLayer>(R.id.tournamentCompleteLayer)!!)
        return list
    }
}
