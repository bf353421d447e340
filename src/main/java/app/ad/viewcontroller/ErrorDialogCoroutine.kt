package app.ad.viewcontroller

import com.draratix.android.sdk.analytics.AdClosedAction

suspend fun runErrorDialogCoroutine(controller: RequiredInfoController) {
    // The close action is tracked before q runs, so it is recorded even if q ends the ad.
    controller.controller.v().trackAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
    controller.controller.q()
}
