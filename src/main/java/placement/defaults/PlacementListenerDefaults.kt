/*
 * Holds a default onAdExpired handler that accepts a listener and placement and ignores both.
 */
package placement.defaults

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener

object PlacementListenerDefaults {

    // Default implementation does nothing
    fun onAdExpired(listener: PlacementListener, placement: Placement) {
    }
}
