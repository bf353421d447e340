/*
 * Adapts a list of SpinnerItem to a spinner and shows each item's displayName in a single text
 * row. Position 0 acts as a placeholder: it cannot be selected and is drawn gray in the dropdown,
 * while the other rows are black. Rows are recycled through a holder kept in each view's tag, so
 * the text view is looked up only once per inflated row.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.SpinnerItem

/**
 * After valuesList is replaced, the spinner shows the new items only once notifyDataSetChanged is
 * called.
 */
class SpinnerAdapter(val context: Context, var valuesList: List<SpinnerItem>) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(i: Int): Any {
        return valuesList[i]
    }

    override fun getItemId(i: Int): Long {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0
    }

    override fun getCount(): Int {
        return valuesList.size
    }

    /**
     * Only the first entry is disabled, for example a list of three items allows positions 1 and
     * 2.
     */
    override fun isEnabled(position: Int): Boolean {
        return when (position) {
            0 -> false
            else -> true
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The base implementation returns getView, so the row holds the tvItem view looked up
        // next.
        val view = super.getDropDownView(position, convertView, parent)
        val textView = view.findViewById<View>(R.id.tvItem)!! as TextView

        // Recycled rows keep their old color, so both branches set one explicitly.
        when (position) {
            0 -> textView.setTextColor(Color.GRAY)
            else -> textView.setTextColor(Color.BLACK)
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var myconverView: View? = convertView
        val holder: ItemRowHolder

        if (myconverView == null) {
            // The row it inflates must contain R.id.tvItem for
            // ItemRowHolder.
            myconverView = mInflater.inflate(R.layout.item_spinner_text, parent, false)
            holder = ItemRowHolder(myconverView)
            myconverView.tag = holder
        } else {
            // A recycled view already carries the holder set when it was inflated.
            holder = myconverView.tag as ItemRowHolder
        }

        holder.label.text = valuesList[position].displayName

        return myconverView!!
    }

    private class ItemRowHolder(row: View) {
        val label: TextView = row.findViewById<View>(R.id.tvItem)!! as TextView
    }
}
