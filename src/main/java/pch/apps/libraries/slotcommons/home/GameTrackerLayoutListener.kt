/*
 * Runs once: on the first global layout after it is registered, it unregisters itself from the
 * tracker's observer and has the outer view's adapter rebind every tile.
 */
package pch.apps.libraries.slotcommons.home

import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import pch.apps.libraries.slotcommons.R

class GameTrackerLayoutListener(private val outerView: TournamentProgressView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout(): Unit = with(outerView) {
        val recycler = findViewById<RecyclerView>(R.id.gameTracker)!!
        // Removing the listener first keeps it from firing again on every later layout.
        recycler.viewTreeObserver.removeOnGlobalLayoutListener(this@GameTrackerLayoutListener)

        // Refresh the tracker once after its first layout pass.
        adapter?.notifyDataSetChanged()
    }
}
