/*
 * A plain holder; binding looks up the tile's views from itemView.
 */
package pch.apps.libraries.slotcommons.home.game_progress

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GameProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)
