/*
 * Runs the processing animation screen's requests. submitSweeps and initAnimation each build a
 * use-case stream that works on the io scheduler and reports on the main thread through the base
 * class's subscribe helpers. updateProgress redraws the animation directly without a request.
 * Errors from both streams go through onSweepError.
 */
package pch.apps.pchslots.mvp.presenter

import java.net.UnknownHostException

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.persistence.dao.sweep.exception.RxSweepStartFailedException
import pch.apps.pchslots.mvp.model.use_cases.entries.StartSweepsUseCase
import pch.apps.pchslots.mvp.model.use_cases.entries.SweepsEntryAnimInitUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.ProcessingAnimationView
import pch.apps.pchslots.utils.cons.Constants

import retrofit2.HttpException

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import timber.log.Timber

class ProcessingAnimationPresenterImpl(
        pathInterface: ActionPathHelper,
        private val startSweepsUseCase: StartSweepsUseCase,
        private val sweepsEntryAnimInitUseCase: SweepsEntryAnimInitUseCase
) : RX1PresenterImpl<ProcessingAnimationView>(pathInterface), ProcessingAnimationPresenter {

    override fun submitSweeps(sweeps: List<Int>) {
        // A null current content path name is sent as an empty string, and null emissions are
        // dropped so the success handler only sees true or false.
        val call = startSweepsUseCase.startSweeps(sweeps, actionPathHelper.getCurrentContentPathName() ?: "")
                .filter { it != null }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // True calls sweepsSubmitSuccessful and false calls sweepsSubmitFailed.
        subscribeObservable(call, Action1 { isEntrySuccess ->
            if (isEntrySuccess) {
                view?.sweepsSubmitSuccessful()
            } else {
                view?.sweepsSubmitFailed()
            }
        }, Action1 { e -> onSweepError(this, e) })
    }

    override fun initAnimation(actionName: String) {
        // When contentPathName is null nothing is requested, and the view gets neither an
        // animation nor an error.
        contentPathName?.let {
            val call = sweepsEntryAnimInitUseCase.execute(it, actionName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            subscribeSingle(call, Action1 { response ->
                val multiplier = response.multiplier
                // Only the digits of the multiplier text are used
                val multiplierValue = multiplier.filter { it.isDigit() }.toInt()
                // For example a multiplier text of "1.5x" keeps "15" and passes 15; a text with no
                // digits leaves an empty string, on which toInt throws.
                view?.animateProgressing(response.start,
                        response.end,
                        response.message,
                        response.sweeps,
                        multiplierValue)
            }, Action1 { e -> onSweepError(this, e) })
        }
    }

    override fun updateProgress(progress: Int) {
        // Reuses the animation with a fixed 0 to 100 range, no message and no sweeps, passing
        // progress in the slot that initAnimation fills with the multiplier.
        view?.animateProgressing(0, 100, "", listOf(), progress)
    }

    companion object {
        fun onSweepError(impl: ProcessingAnimationPresenterImpl, e: Throwable) {
            Timber.e(e, "SweepsController Error")
            // Without a view the error is only logged; otherwise HTTP and unknown-host failures
            // map to the network code, a failed sweep start to the submit code, and anything else
            // to the general code.
            impl.view?.let {
                when (e) {
                    is HttpException, is UnknownHostException ->
                        it.showError(Constants.ERRORS.NETWORK_ERROR.code)
                    is RxSweepStartFailedException ->
                        it.showError(Constants.ERRORS.SUBMIT_SWEEP_ENTRY_ERROR.code)
                    else ->
                        it.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code)
                }
            }
        }
    }
}
