package pch.apps.pchslots.dagger.modules

import dagger.Module

/**
 * Holds no state: its generated factories build each controller and the controller factory
 * themselves.
 */
@Module
class ControllersModule
