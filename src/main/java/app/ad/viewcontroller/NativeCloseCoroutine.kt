/*
 * Closes the controller's ad, recording the native close button as the reason.
 */
package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

internal suspend fun DraraTixBaseViewController.nativeCloseCoroutine() {
    this.closeAd(AdClosedAction.NATIVE_CLOSE_BUTTON)
}
