/*
 * Contract for the app's startup data. It checks whether a stored app id is still valid and loads
 * the full app data for given user credentials, both as Rx Singles. It also records the A/B test
 * status and exposes plain values: flags, the registration form version, and the build, platform
 * and client version strings.
 */
package pch.apps.pchslots.persistence.dao.app_data

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.app_data.model.FullRegFormVersion
import pch.apps.pchslots.persistence.dao.app_data.model.ValidateAppId
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult

interface AppDataDAO {
    val isAlphaVersionEnabled: Boolean
    fun validateAppId(appId: String): Single<ValidateAppId>
    fun requestAppLoad(userCredentials: UserCredentials): Single<AppLoadResult>
    fun updateABTestStatus(statusRetrieved: Boolean)
    fun isABTestClientVersionPostFixEnabled(): Boolean
    fun getFullRegFormVersion(): FullRegFormVersion
    fun getBuildVersion(): String
    fun getPlatform(): String
    fun getClientVersion(): String
}
