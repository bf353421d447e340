/*
 * A placement whose loadAd and showAd forward its own name to a replaceable delegate, so assigning
 * a new delegate redirects all later calls; availability is a plain flag set from outside.
 */
package app.placement.js

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.draratix.android.sdk.placement.PlacementType

/**
 * A placement the script configured; loading and showing go through its delegate.
 */
class PlacementEntry(
    var delegate: PlacementDelegate,
    override var type: PlacementType,
    override val name: String,
    val placementId: Long = 0L
) : Placement {
    /**
     * Starts false and is returned as is by isAdAvailable.
     */
    var available: Boolean = false
    override var listener: PlacementListener? = null

    override fun isAdAvailable(): Boolean = available

    override fun loadAd() = delegate.loadAd(name)

    override fun showAd() = delegate.showAd(name)

    interface PlacementDelegate {
        fun loadAd(placementName: String)
        fun showAd(placementName: String)
    }
}
