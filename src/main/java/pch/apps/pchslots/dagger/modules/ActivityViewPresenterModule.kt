package pch.apps.pchslots.dagger.modules

import dagger.Module

/**
 * Holds no state: its generated factories build each binding themselves.
 */
@Module
class ActivityViewPresenterModule
