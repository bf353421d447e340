package com.draratix.android.sdk.assert_

import android.os.Looper
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Checks which thread a call runs on; a failed check is logged, or thrown when strict.
 */
class ThreadAssert(private val strict: Boolean = false) {
    fun runningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) fail("Expected to run on the main thread")
    }

    fun runningOnBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) fail("Expected to run off the main thread")
    }

    fun shouldNeverBeCalled(message: String?) {
        fail("Should never be called: $message")
    }

    private fun fail(message: String) {
        if (strict) throw IllegalStateException(message)
        DraraTixLog.e(message)
    }
}
