/*
 * Builds a RegistrationDAOImpl on demand from three injected providers. get() first pulls the
 * MidTierTwoWSRx2 client, Gson and AppPref, then passes them positionally to the constructor, so
 * each call yields a new DAO object.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideRegistrationDAOFactory(
  public val module: PersistenceModule,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val gsonProvider: Provider<Gson>,
  public val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  /**
   * Returns Any, so callers receive no compile-time DAO type and must cast.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val gson = this.gsonProvider.get()
    val appPref = this.appPrefProvider.get()
    // Arguments are positional; this order must match the RegistrationDAOImpl constructor.
    val impl = RegistrationDAOImpl(midTierTwoWSRx2, gson, appPref)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
