/*
 * Supplies an AuthenticationPresenterImpl built from an ActionPathHelper and a
 * RegistrationEventsUseCase. Both are resolved from their providers right before construction, so
 * each get() call produces a separate presenter.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.authentication.AuthenticationPresenterImpl

public class PresentersModule_ProvidesAuthenticationPresenterFactory(
  public val module: PresentersModule,
  public val actionPathHelperProvider: Provider<ActionPathHelper>,
  public val registrationEventsUseCaseProvider: Provider<RegistrationEventsUseCase>
) : Provider<Any> {
  /**
   * The Any return type means callers cast to the presenter type, and exceptions from either
   * provider propagate unchanged.
   */
  override fun get(): Any {
    val actionPathHelper = this.actionPathHelperProvider.get()
    val registrationEventsUseCase = this.registrationEventsUseCaseProvider.get()
    val impl = AuthenticationPresenterImpl(actionPathHelper, registrationEventsUseCase)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
