package pch.apps.libraries.slotcommons.home

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.slotcommons.home.game_progress.GameProgressRVAdapter

class TournamentProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0) {

    var gameCount: Int = 0
    var adapter: GameProgressRVAdapter? = null

    init {
        inflate(context, R.layout.slots_home_page_tournament_progress, this)
        // Font padding is off on the title so its height follows the glyphs alone.
        with(findViewById<TextView>(R.id.slotsHomeGameProgressTitle)) {
            includeFontPadding = false
        }
    }
}
