/*
 * Shows sweepstakes in a RecyclerView, one inflated item per entry, each drawing an optional
 * two-color top-to-bottom gradient behind an image loaded with Picasso. The owner replaces the
 * data through bind and registers a click callback that receives the tapped item's
 * contentPathName. The callback is read at tap time, so setting it after bind still takes effect.
 */
package pch.apps.pchslots.ui.sweeps

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_sweeptakes.view.*

import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake

class SweepstakesAdapter : RecyclerView.Adapter<SweepstakesAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: bind copies the caller's items in, so later changes to the caller's
     * list stay hidden until bind runs again.
     */
    var sweepstakesList = arrayListOf<Sweepstake>()

    fun bind(sweepstakesList: List<Sweepstake>) {
        this.sweepstakesList.clear()
        this.sweepstakesList.addAll(sweepstakesList)
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = sweepstakesList[position]

        // Both colors must be non-empty before Color.parseColor is called; otherwise no background
        // is set here.
        if (!item.gradientStart.isNullOrEmpty() && !item.gradientEnd.isNullOrEmpty()) {
            val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                            Color.parseColor(item.gradientStart),
                            Color.parseColor(item.gradientEnd)
                    )
            )

            holder.itemView.ivSweeptake.background = gradient
        }

        // MemoryPolicy.NO_CACHE skips the memory-cache lookup, so each bind requests the image
        // again.
        Picasso.get()
                .load(item.imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.itemView.ivSweeptake)

        // The listener captures this position's item, and the callback's current value is read
        // only when the row is tapped.
        holder.itemView.setOnClickListener {
            callback?.invoke(item.contentPathName)
        }
    }

    override fun getItemCount(): Int {
        return sweepstakesList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val lInflater = LayoutInflater.from(parent.context)
        val view = lInflater.inflate(R.layout.item_sweeptakes, parent, false)
        return ViewHolder(view)
    }

    /**
     * Null until setOnItemClickListener runs; taps before that do nothing.
     */
    var callback:((String)->Unit)? = null

    fun setOnItemClickListener(callback:(String)->Unit){
        this.callback = callback
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
