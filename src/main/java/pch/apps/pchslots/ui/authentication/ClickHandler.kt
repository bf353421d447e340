package pch.apps.pchslots.ui.authentication

import android.view.View

// action 0 resends the link, 1 and 2 finish the dialog
class ClickHandler : View.OnClickListener {

    private var action: Int
    private var owner: ValidateEmailView

    constructor(action: Int, owner: ValidateEmailView) {
        this.action = action
        this.owner = owner
    }

    override fun onClick(view: View?) {

        when (action) {
            // A resendLinkCallback, when set, takes the place of the presenter's resendBtnClicked.
            0 ->
                if (owner.resendLinkCallback != null)
                    owner.resendLinkCallback!!.invoke()
                else
                    owner.presenter.resendBtnClicked()
            1 ->
                owner.presenter.onDoneClicked()
            2 ->
                owner.presenter.onDoneClicked()
            else ->
                throw NullPointerException()
        }
    }
}
