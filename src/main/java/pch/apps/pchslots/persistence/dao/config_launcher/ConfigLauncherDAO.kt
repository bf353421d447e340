/*
 * Reads and sets launch configuration: a server flag, whether each given endpoint is mocked, and
 * whether server responses are saved.
 */
package pch.apps.pchslots.persistence.dao.config_launcher

import io.reactivex.Completable
import io.reactivex.Single

interface ConfigLauncherDAO {
    fun getServerFlag(): Single<Int>
    fun getEndpointStatuses(endpointIds: List<String>): Single<List<Boolean>>
    fun getSaveServerResponses(): Single<Boolean>
    fun setEndpointMockFlag(endpointId: String, mock: Boolean): Completable
    fun setSaveResponses(save: Boolean): Completable
}

