package app.ad.viewcontroller

import app.tracking.AdTrackingController
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

suspend fun runErrorDialogCoroutine(controller: DraraTixBaseViewController) {
    // The close action is tracked before dismiss runs, so it is recorded even if dismiss ends the ad.
    (controller.module.adProgressTracking as AdTrackingController).updateAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
    controller.dismiss()
}
