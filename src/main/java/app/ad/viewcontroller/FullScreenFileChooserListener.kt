package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController

/**
 * Sends the file choosers an offer's page opens to its controller.
 */
class FullScreenFileChooserListener(val controller: DraraTixBaseFullScreenWebViewController) :
    DraraTixWebChromeClient.FileChooserListener
