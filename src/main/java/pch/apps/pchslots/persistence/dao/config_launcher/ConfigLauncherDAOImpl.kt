package pch.apps.pchslots.persistence.dao.config_launcher

import io.reactivex.Completable
import io.reactivex.Single

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ConfigLauncherDAOImpl(val preferences: AppPref) : ConfigLauncherDAO {

    /**
     * Returns a Single<Int> representing the SERVER FLAG feature flag status.
     *
     * @return Single<Int> - Wrapped in a Single, the value for the SERVER FLAG flag.
     */
    override fun getServerFlag(): Single<Int> = Single.fromCallable { preferences.serverFlag }

    /**
     * Returns a Single<List> containing endpoint mock status data.
     *
     * @param endpointIds List<String> - List of endpoint IDs to query.
     * @return Single<List<Boolean>>
     */
    override fun getEndpointStatuses(endpointIds: List<String>): Single<List<Boolean>> = Single.fromCallable {
        // Results keep the order of endpointIds, one Boolean per id, duplicates included; an empty
        // list yields an empty list.
        arrayListOf<Boolean>().let { populatedList ->
            endpointIds.forEach { endpointId ->
                populatedList.add(preferences.isAppConfigMock(endpointId))
            }

            return@fromCallable populatedList
        }
    }

    /**
     * Returns a Single<Boolean> representing the save server responses flag status.
     *
     * @return Single<Boolean> - Wrapped in a Single, the value for the SAVE SERVER RESPONSES flag.
     */
    override fun getSaveServerResponses(): Single<Boolean> = Single.fromCallable { preferences.saveServerResponses }

    /**
     * Sets the mock flag for a certain endpoint.
     *
     * @param endpointId String - The endpoint ID that this flag is for.
     * @return Completable - An empty Observable that informs us when/if the async. operation has finished.
     */
    override fun setEndpointMockFlag(endpointId: String, mock: Boolean): Completable = Completable.fromAction {
        // Runs only when the Completable is subscribed, not when this method is called.
        preferences.setAppConfigMock(endpointId, mock)
    }

    /**
     * Sets the value for the save server responses flag.
     *
     * @return Completable - An empty Observable that informs us when/if the async. operation has finished.
     */
    override fun setSaveResponses(save: Boolean): Completable = Completable.fromAction {
        preferences.setAppConfigSaveServerResponses(save)
    }

}
