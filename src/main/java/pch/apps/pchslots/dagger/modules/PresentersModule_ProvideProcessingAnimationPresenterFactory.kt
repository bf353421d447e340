/*
 * Provides a ProcessingAnimationPresenterImpl that combines an ActionPathHelper with a
 * StartSweepsUseCase and a SweepsEntryAnimInitUseCase. get() resolves the three collaborators in
 * that order and then creates a new presenter, returned as Any so the caller casts it.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.entries.StartSweepsUseCase
import pch.apps.pchslots.mvp.model.use_cases.entries.SweepsEntryAnimInitUseCase
import pch.apps.pchslots.mvp.presenter.ProcessingAnimationPresenterImpl

public class PresentersModule_ProvideProcessingAnimationPresenterFactory(
  public val module: PresentersModule,
  public val actionPathHelperProvider: Provider<ActionPathHelper>,
  public val startSweepsUseCaseProvider: Provider<StartSweepsUseCase>,
  public val sweepsEntryAnimInitUseCaseProvider: Provider<SweepsEntryAnimInitUseCase>
) : Provider<Any> {
  /**
   * All three providers are called on every invocation, and no presenter is kept between calls.
   */
  override fun get(): Any {
    val actionPathHelper = this.actionPathHelperProvider.get()
    val startSweepsUseCase = this.startSweepsUseCaseProvider.get()
    val sweepsEntryAnimInitUseCase = this.sweepsEntryAnimInitUseCaseProvider.get()
    // Argument order is helper, then StartSweepsUseCase, then SweepsEntryAnimInitUseCase, matching
    // the resolution order above.
    val impl = ProcessingAnimationPresenterImpl(actionPathHelper, startSweepsUseCase,
        sweepsEntryAnimInitUseCase)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
