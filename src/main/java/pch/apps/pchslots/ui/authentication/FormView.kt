/*
 * Base layout for authentication forms that clears and validates its direct child input fields.
 * Validation looks only at visible PchFormTextInputLayout children and treats each required one as
 * an email field. It marks every failing field before returning the overall result.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.google.android.material.textfield.TextInputLayout
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.PchFormTextInputLayout

abstract class FormView : ConstraintLayout {
    /**
     * A null context fails here with a NullPointerException from the !! operator.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context!!, attrs, defStyleAttr)

    open fun cleanForm() {
        // children yields only direct children, so fields nested inside other layouts are left
        // untouched.
        children.filterIsInstance<TextInputLayout>().forEach {
            it.editText?.setText("")
            it.editText?.isEnabled = true
            it.editText?.clearFocus()
        }
    }

    abstract fun notifyDismiss()

    private fun isEmail(text: String): Boolean = android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()

    open fun isFormValid(): Boolean {
        // The loop never stops early, so every visible field has its error set or cleared in one
        // pass; for example, two empty required fields both show the format error and the result
        // is false.
        var isValid = true
        children.filterIsInstance<PchFormTextInputLayout>()
                .filter {
                    it.visibility == View.VISIBLE
                }
                .forEach {
                    if (it.isRequired() && !isEmail(it.textStr)) {
                        it.error = context.getString(R.string.error_wrong_email_format)
                        isValid = false
                    } else {
                        it.error = null
                    }
                    it.clearFocus()
                }
        return isValid
    }
}
