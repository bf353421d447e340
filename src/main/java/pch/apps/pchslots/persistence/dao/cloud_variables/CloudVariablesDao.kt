/*
 * Per-user variables stored remotely. Callers can read all of them or one, take the cached set
 * when there is one, clear the cache, and write a value with an optional time to live.
 */
package pch.apps.pchslots.persistence.dao.cloud_variables

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials

interface CloudVariablesDao {
    fun getAllVariables(userCredentials: UserCredentials): Single<HashMap<String, Any>>
    fun getCachedOrAllVariables(userCredentials: UserCredentials): Single<HashMap<String, Any>>
    fun clearCache(): Completable
    fun <T> getVariable(userCredentials: UserCredentials, key: String): Single<T>
    fun setVariable(userCredentials: UserCredentials, key: String, value: Any, timeToLive: String?): Completable
}

