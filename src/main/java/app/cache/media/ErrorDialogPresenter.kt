/*
 * Shows a non-cancelable alert and runs a caller-supplied action when its OK button is pressed.
 * The message depends on whether the device reports a connected active network. The click listener
 * is wrapped in DetachableClickListener and attached to the dialog after the show attempt. The
 * dialog is then stored, so isShowing and dismiss act on the most recent one.
 */
package app.cache.media

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.draratix.android.R

/**
 * Presents the user with a alert dialog in certain situations
 */
class ErrorDialogPresenter : AlertPresenter {

    /**
     * Holds the last dialog built by show; it is replaced on each call, so an earlier dialog is no
     * longer reachable through isShowing or dismiss.
     */
    private var alertDialog: AlertDialog? = null

    override fun show(
        activity: Activity,
        onClickAction: () -> Unit
    ) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A null activeNetworkInfo, meaning no active network, counts as not connected, which
        // selects the no-internet message.
        val isConnected: Boolean = activeNetwork?.isConnected == true
        val dialogMessage =
            if (!isConnected) activity.getString(R.string.draratix_no_internet_error_message) else activity.getString(
                R.string.draratix_ad_display_error
            )
        val okButtonClickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                if (alertDialog?.isShowing == true) {
                    dialog.dismiss()
                }
                // The dialog closes before onClickAction runs, so the action never sees this
                // dialog still on screen.
                dialog.dismiss()
                onClickAction()
            }
        }

        val detachableOkButtonClickListener = DetachableClickListener(okButtonClickListener)

        val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setMessage(dialogMessage)
            .setNegativeButton(
                activity.getString(android.R.string.ok),
                detachableOkButtonClickListener
            )
            .setCancelable(false)
            .create()
            .apply { setCanceledOnTouchOutside(false) }

        // On a finishing activity the dialog is built and stored but never shown, so isShowing
        // reports false and onClickAction never runs.
        if (!activity.isFinishing) {
            dialog.show()
        }

        detachableOkButtonClickListener.attach(dialog)

        alertDialog = dialog
    }

    override fun isShowing(): Boolean = alertDialog?.isShowing ?: false

    override fun dismiss() {
        alertDialog?.dismiss()
    }
}
