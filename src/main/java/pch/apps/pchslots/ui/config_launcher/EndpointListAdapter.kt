/*
 * Binds a list of endpoints to rows that each show a name and a mock checkbox. Each user toggle is
 * reported to the optional listener with the endpoint and its new state. The adapter never changes
 * the list or the endpoints itself.
 */
package pch.apps.pchslots.ui.config_launcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint

/**
 * With a null listener, rows still toggle on screen, but the change is reported nowhere.
 */
class EndpointListAdapter(
        private val mEndpoints: List<Endpoint>,
        private val mListener: EndpointListAdapterListener?
): RecyclerView.Adapter<EndpointListAdapter.ViewHolder>() {

    interface EndpointListAdapterListener {
        fun endpointMockCBchanged(endpoint: Endpoint, shouldMock: Boolean)
    }

    /**
     * Views are found once per holder and reused on every bind.
     */
    inner class ViewHolder(val containerView: View)
        : RecyclerView.ViewHolder(containerView) {

        val nameTV: TextView = containerView.
                findViewById(R.id.scenarioDetailListItemNameTV)!!

        val mockCB: CheckBox = containerView.
                findViewById(R.id.scenarioDetailListItemMockCB)!!

    }

    override fun getItemCount(): Int {
        return mEndpoints.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val endpoint = mEndpoints[position]

        holder.nameTV.text = endpoint.name
        holder.mockCB.apply {
            // A recycled holder still carries the previous item's listener
            this.setOnCheckedChangeListener(null)
            // The state is set while no listener is attached, so binding a row never reports a
            // change.
            this.isChecked = endpoint.shouldMock
            // The lambda captures the endpoint bound at this position, so later toggles report
            // that endpoint.
            this.setOnCheckedChangeListener { _, isChecked ->
                mListener?.endpointMockCBchanged(endpoint, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_scenario_detail_endpoint,
                parent,
                false
        )

        return ViewHolder(v)
    }
}
