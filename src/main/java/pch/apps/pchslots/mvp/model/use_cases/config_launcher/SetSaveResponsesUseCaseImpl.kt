/*
 * Passes the save flag straight to the config launcher service, which owns the setting. No state
 * is kept here, and errors come from that service.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService

class SetSaveResponsesUseCaseImpl(private val configLauncherService: ConfigLauncherService) : SetSaveResponsesUseCase {

    override fun setSaveResponses(save: Boolean): Completable = configLauncherService.setSaveResponses(save)
}
