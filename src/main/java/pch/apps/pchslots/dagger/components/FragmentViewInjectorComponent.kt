/*
 * Declares the deepest injector, reached through
 * FragmentInjectorComponent.getFragmentViewInjector(); it injects only SlotMachineCustomView.
 */
package pch.apps.pchslots.dagger.components

import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.ui.slot_machine.SlotMachineCustomView

interface FragmentViewInjectorComponent : BaseComponent {
    //Injections:
    fun injectSlotMachineCustomView(_view: SlotMachineCustomView)
}
