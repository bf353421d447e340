/*
 * Creates a QAToolsPresenterImpl from an ActionPathHelper and an AppDataService, fetching both
 * from their providers on each get() call and returning a fresh presenter typed as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.presenter.secret_spot.QAToolsPresenterImpl

public class PresentersModule_ProvideQAToolsPresenterFactory(
  public val module: PresentersModule,
  public val actionPathHelperProvider: Provider<ActionPathHelper>,
  public val appDataServiceProvider: Provider<AppDataService>
) : Provider<Any> {
  override fun get(): Any {
    val actionPathHelper = this.actionPathHelperProvider.get()
    val appDataService = this.appDataServiceProvider.get()
    // Positional order is the helper first, then AppDataService.
    val impl = QAToolsPresenterImpl(actionPathHelper, appDataService)
    // Throws with this message if impl is null.
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
