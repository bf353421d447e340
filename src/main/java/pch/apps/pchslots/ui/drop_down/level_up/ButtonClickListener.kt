/*
 * Handles a button click by position: 0 closes the level-up drop-down and then asks its presenter
 * to open the level-up wheel, 1 only closes it, and any other position does nothing.
 */
package pch.apps.pchslots.ui.drop_down.level_up

import android.view.View

class ButtonClickListener(val buttonPosition : Int, val context : Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when(buttonPosition){
            0 -> {
                (context as UserLevelUpDropDownFragment).onCloseRequested()
                (context as UserLevelUpDropDownFragment).mPresenter.openLevelUpWheel()
            }
            1 -> (context as UserLevelUpDropDownFragment).onCloseRequested()
        }
    }
}
