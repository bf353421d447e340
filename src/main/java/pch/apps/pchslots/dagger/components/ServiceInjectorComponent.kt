/*
 * Declares the component that injects Android services; its only method takes an existing
 * TimerService.
 */
package pch.apps.pchslots.dagger.components

import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.services.timer.TimerService

interface ServiceInjectorComponent : BaseComponent {
    //Injections:
    fun injectTimerService(_service: TimerService)
}
