/*
 * Assembles an ActionControllerFactory from ten ActionController providers, one per action kind:
 * opening URLs, ad serving, sweeps, sub-screens, animations, slots, content-path reset,
 * registration level, pop-ups and store launching. Each get asks all ten providers in declaration
 * order and constructs a new factory from them directly, without calling the module.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionController

/**
 * All ten provider fields share the type Provider<ActionController>, so only the field name tells
 * which controller each one supplies.
 */
class ControllersModule_ProvidesActionControllerFactoryFactory(
    @JvmField val module: ControllersModule,
    @JvmField val openUrlControllerProvider: Provider<ActionController>,
    @JvmField val adserveControllerProvider: Provider<ActionController>,
    @JvmField val sweepControllerProvider: Provider<ActionController>,
    @JvmField val subscreenControllerProvider: Provider<ActionController>,
    @JvmField val animationControllerProvider: Provider<ActionController>,
    @JvmField val slotsControllerProvider: Provider<ActionController>,
    @JvmField val resetContentPathControllerProvider: Provider<ActionController>,
    @JvmField val userRegLevelControllerProvider: Provider<ActionController>,
    @JvmField val popUpControllerProvider: Provider<ActionController>,
    @JvmField val storeLauncherControllerProvider: Provider<ActionController>
) : Provider<Any> {
  /**
   * Providers are called left to right. If one throws, the later ones are not asked and no factory
   * is built.
   */
  override fun get(): Any {
    // Argument order must match the constructor's parameter order exactly, because every
    // argument has the same type and a mix-up still compiles. A null factory throws.
    return ActionControllerFactory(openUrlControllerProvider.get(),
    adserveControllerProvider.get(), sweepControllerProvider.get(),
    subscreenControllerProvider.get(), animationControllerProvider.get(),
    slotsControllerProvider.get(), resetContentPathControllerProvider.get(),
    userRegLevelControllerProvider.get(), popUpControllerProvider.get(),
    storeLauncherControllerProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
