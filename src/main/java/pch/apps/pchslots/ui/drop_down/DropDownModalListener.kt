/*
 * Callbacks a drop-down fragment's host implements to track open and close animations and dismiss
 * the modal.
 */
package pch.apps.pchslots.ui.drop_down

interface DropDownModalListener {

    fun onModalAnimationStarted(tag: String?, opening: Boolean)

    fun onModalAnimationFinished(
        tag: String?, opening: Boolean,
        mCameFromQueuePath: String?, isTemporaryOfflineWeb: Boolean
    )

    fun dismissModal(animated: Boolean)
}
