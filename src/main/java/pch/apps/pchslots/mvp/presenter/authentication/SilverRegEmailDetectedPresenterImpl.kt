/*
 * Asks the server to require a password for an e-mail found during silver registration. The
 * mandate-password URL comes from the app load data and is passed with the e-mail to
 * SessionService.mandatePassword. A true result calls the view's success callback with the e-mail,
 * while a false result or an error shows an error message.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.SilverRegEmailDetectedView
import pch.apps.pchslots.utils.cons.Constants

import retrofit2.HttpException

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SilverRegEmailDetectedPresenterImpl(val appDataService: AppDataService,
                                          val sessionService: SessionService,
                                          pathInterface: ActionPathHelper) : RX1PresenterImpl<SilverRegEmailDetectedView>(pathInterface), SilverRegEmailDetectedPresenter {

    /**
     * Only HttpException gets its own message; every other failure, including the exception built
     * for a false mandatePassword result, shows the unknown general error.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is HttpException -> {
                view?.showError(Constants.ERRORS.NETWORK_ERROR.value)
            }
            else -> {
                view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.value)
            }
        }
    }

    /**
     * The app load manager is requested with both flags false; its emitted value supplies the URL,
     * so mandatePassword is called once per emission.
     */
    override fun mandatePassword(email: String) {
        val addPasswordSub = appDataService.getAppLoadManager(false, false)
                .map { appLoad -> appLoad.mandatePasswordUrl }
                .flatMapSingle { url -> sessionService.mandatePassword(email, url) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    if (success) {
                        view?.onSuccess(email)
                    } else {
                        handleError(Exception("Fail!"))
                    }
                }, { e ->
                    handleError(e)
                })
        addDetachSubscription(addPasswordSub)
    }

}
