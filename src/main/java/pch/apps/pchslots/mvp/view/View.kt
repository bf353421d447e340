/*
 * Base view contract: show an error by resource id, optionally with one action button.
 */
package pch.apps.pchslots.mvp.view

interface View{

    fun showError(errorResId:Int)
    fun showError(errorResId:Int, btnText:String, action: () -> Unit)

}
