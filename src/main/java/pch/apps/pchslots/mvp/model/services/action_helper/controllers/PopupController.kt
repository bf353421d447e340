/*
 * Shows a popup dialog for an Action and feeds the user's choice back into the presenter's action
 * flow. Both execute overloads run the base execute and then _execute, which calls setUpPopUp
 * inside a try/catch. setUpPopUp picks a graphical or generic PopupGeneric from the action name
 * prefix and sets the close button. It then attaches show, completion and back-key listeners and
 * shows the dialog. Each listener sends a LogService event on the io scheduler and ties its
 * subscription to the presenter's detach lifecycle, so presenter and popup share the action's
 * outcome.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.base.RX1Presenter
import pch.apps.pchslots.mvp.presenter.base.RX2Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * mLogService reports popup displayed, closed and button-clicked events; the other two arguments
 * go straight to the base class.
 */
class PopupController(mActivityHandler: ActivityHandler,
                      mAppPref: AppPref,
                      private val mLogService: LogService) : ActionControllerImpl(mActivityHandler, mAppPref) {

    /**
     * mandatory execute method
     * @param action action
     * @param presenter presenter
     * @param appLoadManager manager
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        // The base execute runs before the popup is built.
        super.execute(action, presenter, appLoadManager)

        _execute(action, presenter, appLoadManager)
    }

    /**
     * second execute method that will also read the params from the data bundle
     *
     * @param action action to execute
     * @param presenter presenter for the current action
     * @param appLoadManager load manager from which other data can be extracted
     * @param data bundle with runtime params
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        // The bundle is never read, so this overload behaves exactly like the three-argument one.
        super.execute(action, presenter, appLoadManager)

        _execute(action, presenter, appLoadManager)
    }

    private fun _execute(action: Action,
                         presenter: Presenter<*>,
                         appLoadManager: AppLoadManager) {
        // An exception while building or showing the popup is only logged, and the presenter is
        // not advanced.
        try {
            Timber.d("execute actionname=%s backgroundImage=%s action=%s closable=%s",
                action._actionName,
                action.popupBackgroundImage,
                action.popupAction1,
                action.popupCloseEnabled)

            setUpPopUp(action, appLoadManager, presenter)
        } catch (error: Exception) {
            Timber.e(error, "PopupController Error")
        }
    }

    /**
     * Sends the closed event. The presenter must be an RX2Presenter or an RX1Presenter, because
     * anything that is not RX2 is cast to RX1.
     */
    private fun logGenericPopUpClosed(presenter: Presenter<*>, name: String) {
        val subscription = mLogService.onGenericPopUpClosed(name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error -> Timber.e(error) }
            .subscribe()

        if(presenter is RX2Presenter<*>) {
            presenter.addDetachDisposable(RxJavaInterop.toV2Disposable(subscription))
        } else {
            (presenter as RX1Presenter<*>).addDetachSubscription(subscription)
        }
    }

    // private methods

    private fun setUpPopUp(action: Action, appLoadManager: AppLoadManager, presenter: Presenter<*>) {
        // This is null when the handler's activity is not a ControllerActivity, and the
        // last-action checks below are then skipped.
        val activity = mActivityHandler.activity as? ControllerActivity
        val mPopUp: PopupGeneric

        // The prefix match ignores case, so "popupcontroller-graphicalpopup-win" matches. The
        // background URL is baseUrl concatenated with popupBackgroundImage, for example "base/" +
        // "bg.png" gives "base/bg.png".
        if(action._actionName.startsWith("PopupController-GraphicalPopup", ignoreCase = true)) {
            mPopUp = PopupGeneric(mActivityHandler.context!!, action.popupText1, action.popupText2, action.popupBtnLabel1)
            mPopUp.backgroundImageUrl = appLoadManager.baseUrl + action.popupBackgroundImage
            mPopUp.window?.setBackgroundDrawableResource(R.drawable.bg_graphical_popup)
        } else if (action._actionName.startsWith("PopupController-GenericPopup", ignoreCase = true)) {

            // A null or empty second label selects the one-button constructor. Otherwise both
            // labels are passed after an empty string argument.
            mPopUp = if( action.popupBtnLabel2.isNullOrEmpty()) {
                PopupGeneric(mActivityHandler.context!!, action.popupText1, action.popupText2,
                    action.popupBtnLabel1)
            }else{
                PopupGeneric(mActivityHandler.context!!, action.popupText1, action.popupText2, "",
                    action.popupBtnLabel1, action.popupBtnLabel2)
            }

            mPopUp.iconUrl = appLoadManager.baseUrl + action.popupHeaderImage

            mPopUp.errorIconRes = R.drawable.icon_shared_x_popup
            mPopUp.window?.setDimAmount(0.5f)
        } else {
            // For any other action name no dialog is shown and the presenter is not advanced.
            return
        }


        // The close button is shown only when popupCloseEnabled starts with "Yes" in any case:
        // "yes" shows it, while "No" hides it.
        if (action.popupCloseEnabled.startsWith("Yes", ignoreCase = true)) {
            mPopUp.closeButtonHidden = false
        } else {
            mPopUp.closeButtonHidden = true
        }

        // On show, the black mask is disabled, with the anonymous listener's class name as sender,
        // and the displayed event is logged.
        mPopUp.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface) {
                ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, javaClass.name)

                val subscription = mLogService.onGenericPopUpDisplayed(action._name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { error -> Timber.e(error) }
                        .subscribe()
                if(presenter is RX2Presenter<*>) {
                    presenter.addDetachDisposable(RxJavaInterop.toV2Disposable(subscription))
                } else {
                    (presenter as RX1Presenter<*>).addDetachSubscription(subscription)
                }
            }
        })

        // Result codes: 1 is the close button and advances with status 3. 2 and 3 run
        // popupAction1, and 4 runs popupAction2, each falling back to status 3 when its path is
        // empty. Any other value skips straight to the last-action check and dismiss.
        mPopUp.setListener { value ->
            Timber.d("On complete of the PopUp!")
            if (value == 1) {
                // close button
                presenter.updateStatusAndExecute(3)
                logGenericPopUpClosed(presenter, action._name)
            }

            if(value == 2
                || value == 3
                || value == 4) {
                if(value == 2
                    || value == 3) {
                    if(!TextUtils.isEmpty(action.popupAction1)) {
                        presenter.executeActionPath(action.popupAction1)
                    } else {
                        presenter.updateStatusAndExecute(3)
                    }
                } else if(value == 4) {
                    if(!TextUtils.isEmpty(action.popupAction2)) {
                        presenter.executeActionPath(action.popupAction2)
                    } else {
                        presenter.updateStatusAndExecute(3)
                    }
                }

                // Value 3 runs popupAction1 but logs button2's label. A null button yields the
                // string "null", because toString is called on a nullable value.
                val popUpLabel = when(value) {
                    2 -> mPopUp.button1?.text.toString()
                    3 -> mPopUp.button2?.text.toString()
                    4 -> mPopUp.button3?.text.toString()
                    else -> ""
                }

                val subscription = mLogService.onGenericPopUpButtonClicked(action._name, popUpLabel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { error -> Timber.e(error) }
                    .subscribe()

                if(presenter is RX2Presenter<*>) {
                    presenter.addDetachDisposable(RxJavaInterop.toV2Disposable(subscription))
                } else {
                    (presenter as RX1Presenter<*>).addDetachSubscription(subscription)
                }

            }

            // This runs for every completion value, before the dialog is dismissed.
            if (null != activity) {
                activity.performCheckIsLastAction()
            }
            mPopUp.dismiss()
        }

        // On back-key release it does the same as the close button, in a different order. The
        // listener returns true for every key, so all key events, including back-down, are
        // consumed.
        mPopUp.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (null != activity) {
                    activity.performCheckIsLastAction()
                }
                presenter.updateStatusAndExecute(3)
                mPopUp.dismiss()
                logGenericPopUpClosed(presenter, action._name)
            }
            return@setOnKeyListener true
        }
        // Showing the dialog fires the OnShowListener set above.
        mPopUp.show()
    }
}
