package pch.apps.pchslots.mvp.view

/**
 * Launch screen view; the presenter calls it to move on to the next startup step.
 */
interface LaunchingView:View{
    fun proceedToNextInitStep()
}
