/*
 * Assembles a SweepController from five dependencies: the activity handler, app preferences, the
 * sweep-completion use case, logging and the session service. get() pulls each one from its
 * provider in that order and passes it straight to the constructor. The argument order here must
 * therefore match the controller's constructor parameters.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.SweepController
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteSweepsUseCase
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesSweepsControllerFactory(
  val controllersModule: ControllersModule,
  val activityHandlerProvider: Provider<ActivityHandler>,
  val appPrefProvider: Provider<AppPref>,
  val completeSweepsUseCaseProvider: Provider<CompleteSweepsUseCase>,
  val logServiceProvider: Provider<LogService>,
  val sessionServiceProvider: Provider<SessionService>
) : Provider<Any> {
  /**
   * The declared return type is Any to satisfy Provider<Any>, so callers through this factory
   * receive an untyped object.
   */
  override fun get(): Any = SweepController(activityHandlerProvider.get(),
      appPrefProvider.get(), completeSweepsUseCaseProvider.get(), logServiceProvider.get(),
      sessionServiceProvider.get())
}
