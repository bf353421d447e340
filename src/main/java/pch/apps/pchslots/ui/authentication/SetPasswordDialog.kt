package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.util.SparseArray
import android.view.View

import kotlin.Pair

import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.pchslots.R

/**
 * The default listener adapter forwards only cancelled dismissals to ModalListener.
 */
class SetPasswordDialog(context: Context, private val modalListener: ModalListener, genericDialogListener: GenericDialogListener = ModalListenerAdapter(modalListener)) : GenericDialog(context, genericDialogListener) {

    enum class Types {
        ADD_PASSWORD_FROM_SILVER, FORGOT_PASSWORD
    }
    override fun getLayoutRes(): Int = R.layout.popup_set_password
    /**
     * Closeable follows isCancellable, which stays false unless the opener sets it, so by default the dialog is not
     * closeable.
     */
    override fun isCloseable(): Boolean = isCancellable
    override fun getWidthRatio(): Float = 0.98F
    override fun getHeightRatio(): Float = 0.95F

    private lateinit var addPasswordType: Types
    var isCancellable = false
    var config: Pair<String, String>? = null

    /**
     * addPasswordType must be set via showWithPasswordType before show, or reading this lateinit
     * throws.
     */
    override fun onViewCreated(view: View) {
        view.findViewById<HeaderView>(R.id.headerView)!!.showAdPreferences(false)

        view.findViewById<SetPasswordView>(R.id.setPasswordView)!!.setConfig(addPasswordType, config, modalListener)
    }

    /**
     * Set the type of password used for this modal and show.
     * @param addPasswordType Type of password to use for this modal.
     */
    fun showWithPasswordType(addPasswordType: Types) {
        // Assigned before super.show so onViewCreated can read it.
        this.addPasswordType = addPasswordType
        super.show()
    }

    /**
     * This Modal listener will allow to get information from dialog view when this close.
     * afterCancelSetPassword is raised when the dialog is dismissed as cancelled.
     */
    interface ModalListener {
        fun afterCancelSetPassword()
        fun afterSubmitSetPassword(data: SparseArray<*>, passwordType: Types)
    }
}
