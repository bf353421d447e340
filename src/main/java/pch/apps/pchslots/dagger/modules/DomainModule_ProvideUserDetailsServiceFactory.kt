/*
 * Assembles a user details service from a DAO, app preferences and a cloud variables DAO, each
 * read from its own provider at the moment get is called.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsServiceImpl
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class DomainModule_ProvideUserDetailsServiceFactory(
    val module: DomainModule,
    val userDetailsDaoProvider: Provider<UserDetailsDAO>,
    val appPrefProvider: Provider<AppPref>,
    val cloudVariablesDaoProvider: Provider<CloudVariablesDao>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val dao = userDetailsDaoProvider.get()
        val pref = appPrefProvider.get()
        val cloudVariablesDao = cloudVariablesDaoProvider.get()
        // No instance is cached here, so every get call yields a distinct UserDetailsServiceImpl.
        return UserDetailsServiceImpl(dao, pref, cloudVariablesDao)
    }
}
