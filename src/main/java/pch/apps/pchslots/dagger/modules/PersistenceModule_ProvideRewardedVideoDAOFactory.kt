/*
 * Supplies a new RewardedVideoDAOImpl per get() call, built from the single MyTrueTime dependency
 * resolved through its provider just before construction.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.persistence.dao.rewards.RewardedVideoDAOImpl

public class PersistenceModule_ProvideRewardedVideoDAOFactory(
  public val module: PersistenceModule,
  public val myTrueTimeProvider: Provider<MyTrueTime>
) : Provider<Any> {
  override fun get(): Any {
    val myTrueTime = this.myTrueTimeProvider.get()
    val impl = RewardedVideoDAOImpl(myTrueTime)
    // checkNotNull passes impl through unchanged when it is non-null and throws with this message
    // otherwise.
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
