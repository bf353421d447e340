/*
 * View contract for a progress animation and for the result of a sweeps submission.
 */
package pch.apps.pchslots.mvp.view

interface ProcessingAnimationView:View {

    fun animateProgressing(startValue:Int, endValue:Int, validAmount:String, drawableIds: List<Int>, completedSlot:Int)

    fun sweepsSubmitFailed()
    fun sweepsSubmitSuccessful()
}
