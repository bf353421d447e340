/*
 * Wraps a TopScorersFlipView as the content of a titled box. createContentView builds the flip
 * view, sizes its text and layout from dimension resources, and colors the score from the
 * scoreColor attribute or an orange default. Callers pass scorers through setScorers, which
 * forwards them to the flip view's setup, and can call skipFlipOnScheduled to hold the first entry
 * longer. Both forwarding methods use safe calls, so they do nothing while flipView is still null.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.R
import java.util.HashMap

class ScorersFlipBoxView(context: Context, attrs: AttributeSet?) : BoxTitledView(
    context,
    attrs,
    0
) {
    var flipView: TopScorersFlipView? = null
    /**
     * Fallback color, read only when an attribute set is present but has no scoreColor.
     */
    private val defaultScoreColor = ContextCompat.getColor(context, R.color.ui_orange_peel)

    init {
        setupViews()
    }

    /**
     * Returns the same instance it stores in flipView, so each call replaces the field the other
     * methods forward to.
     */
    override fun createContentView(attrs: AttributeSet?): View? {
        flipView = TopScorersFlipView(context)
        flipView?.setAnimationEnabled(true)
        flipView?.setGravity(Gravity.CENTER)
        flipView?.setTextSizes(
            resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_subtitle).toFloat(),
            resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_score_big).toFloat()
        )
        flipView?.applyLayout(
            resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_score_big_height),
            resources.getDimensionPixelSize(R.dimen.negative_10dp)
        )

        // Without attrs no score color is set here, so the flip view keeps its own default rather
        // than defaultScoreColor.
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ScorersFlipBoxView, 0, 0)
            try {
                val scoreColor = a.getColor(R.styleable.ScorersFlipBoxView_scoreColor, defaultScoreColor)
                flipView?.setScoreColor(scoreColor)
            } finally {
                // Recycling in finally returns the TypedArray even if reading the color throws.
                a.recycle()
            }
        }
        return flipView
    }

    /**
     * The first flip the timer runs is skipped, so the first scorer stays up one period longer.
     */
    fun skipFlipOnScheduled() {
        flipView?.skipNextFlip = true
    }

    fun setScorers(scorers: List<ScoreboardItem>) {
        flipView?.setup(scorers)
    }

    /**
     * Creates the cache map held in viewCache on first use. A stored null counts as a miss, so an
     * id that is not found is looked up again on every call.
     */
    override fun getCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var v = cache[id]
        if (v == null) {
            v = findViewById(id)
            cache[id] = v
        }
        return v
    }
}
