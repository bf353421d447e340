package pch.apps.pchslots.ui.util

import android.content.Intent

/**
 * An activity result kept until the screen can handle it.
 */
data class PendingActivityOnResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
