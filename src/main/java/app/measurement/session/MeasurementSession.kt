/*
 * Holds per-ad measurement state: the network controller that jobs use for requests, the
 * downloaded script text, and an optional obstruction session that obstruction calls are delegated
 * to. Its coroutine scope runs on Dispatchers.Default under a SupervisorJob, so one failing child
 * does not cancel its siblings. Both overridden methods assert the main thread before doing
 * anything.
 */
package app.measurement.session

import a.c.a.a.a.d.g
import a.c.a.a.a.d.j
import android.view.View
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class MeasurementSession(
    val partner: j?,
    val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : CoroutineScope, AdState {

    /**
     * This is a getter, so it reads job at call time even though job is declared further down.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    private var obstructionSession: ObstructionSession? = null
    private val job = SupervisorJob()

    var omSdkScript: String? = null

    override fun endSession() {
        threadAssert.runningOnMainThread()
        obstructionSession?.end()
        obstructionSession = null
    }

    override fun registerObstruction(friendlyObstruction: View, purpose: g, reason: String?) {
        threadAssert.runningOnMainThread()
        try {
            // An IllegalArgumentException from the delegate is logged here and does not reach the
            // caller.
            obstructionSession?.registerObstruction(friendlyObstruction, purpose, reason)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }
}
