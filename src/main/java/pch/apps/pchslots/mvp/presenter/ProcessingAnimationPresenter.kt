/*
 * Presenter contract for the processing animation view: submitting sweeps, starting the animation
 * for an action, and updating progress.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.ProcessingAnimationView

interface ProcessingAnimationPresenter : Presenter<ProcessingAnimationView> {

    fun submitSweeps(sweeps: List<Int>)

    fun initAnimation(actionName: String)

    fun updateProgress(progress: Int)
}
