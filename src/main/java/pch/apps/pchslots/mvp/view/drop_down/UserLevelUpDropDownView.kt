/*
 * Level-up drop-down contract: it renders Content read through getters, toggles a balloon loader,
 * and opens a level-up wheel for a named wheel collection, reporting back through a
 * GenericDialogListener.
 */
package pch.apps.pchslots.mvp.view.drop_down

import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.pchslots.mvp.view.View

interface UserLevelUpDropDownView : View {

    fun openLevelUpWheel(wheelCollection: String, listener: GenericDialogListener)

    fun setContent(content: Content)

    fun showBalloonLoader(isVisible: Boolean)

    interface Content {

        fun getLevelName(): String

        fun getTitle(): String

        fun getDescription(): String

        fun getButtonText(): String

        fun isLevelUp(): Boolean
    }
}
