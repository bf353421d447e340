/*
 * Zero-argument action that calls updateStatusAndExecute(3) on a MainPresenterImpl for id 0 or 1;
 * any other id throws NullPointerException.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import pch.apps.pchslots.mvp.presenter.MainPresenterImpl

class MainPresenterAction(
    val id: Int,
    val presenter: Any
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (id) {
            0 -> (presenter as MainPresenterImpl).updateStatusAndExecute(3)
            1 -> (presenter as MainPresenterImpl).updateStatusAndExecute(3)
            else -> throw NullPointerException()
        }
    }
}
