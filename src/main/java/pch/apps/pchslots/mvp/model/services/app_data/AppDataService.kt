/*
 * Declares the contract for loading and caching the day's app data and for keeping properties per
 * content path, using RxJava 1 Observable, Single and Completable types. Callers get an
 * AppLoadManager from getAppLoadManager or getAppLoadManagerCached and can pass it to
 * getPCHRewardsConfiguration. Content-path properties are stored one by one, popped one by one,
 * read per path as a map, or cleared all at once.
 */
package pch.apps.pchslots.mvp.model.services.app_data

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.persistence.dao.app_data.model.FullRegFormVersion
import pch.apps.pchslots.persistence.dao.app_data.model.PCHRewardsConfiguration
import pch.apps.pchslots.persistence.dao.content_path_data.model.PropertyWrapper
import rx.Completable
import rx.Observable
import rx.Single

/**
 * The app data of the day (game/load, kept fresh) and the properties the content paths keep
 * between actions.
 */
interface AppDataService {

    /** Properties kept per content path. */
    enum class ContentPathProperties {
        CHAINED_CONTENTPATH,
        PENDING_QUEUE,
        SWEEP_EXECUTION_ORIGIN
    }

    val buildVersion: String
    val clientVersion: String
    val platform: String
    val isAlphaVersionEnabled: Boolean
    val isABTestClientVersionPostFixEnabled: Boolean
    /**
     * The LeanPlum refresh timeout is emitted as a Long; LogService.refreshLeanPlumVariables takes
     * its delay in the same type.
     */
    val leanPlumVariableRefreshTimeOut: Observable<Long>

    /**
     * The app data; reused when validated within the last seconds, revalidated by app id, or
     * loaded anew when forced or never loaded.
     */
    fun getAppLoadManager(forceServerPull: Boolean, alreadyQueriedFromServer: Boolean): Observable<AppLoadManager>
    /**
     * Takes no force or already-queried flags, unlike getAppLoadManager.
     */
    fun getAppLoadManagerCached(): Observable<AppLoadManager>
    fun getFullRegFormVersion(): FullRegFormVersion
    /**
     * The AppLoadManager argument is nullable, so this can be asked for before any app data is
     * held.
     */
    fun getPCHRewardsConfiguration(appLoadManager: AppLoadManager?): Observable<PCHRewardsConfiguration>
    fun getGAID(): Single<String>
    fun setGAID(gaid: String): Completable
    fun getPropertiesForContentPath(contentPath: String): Observable<Map<ContentPathProperties, Any>>
    /**
     * Emits the popped value wrapped in a PropertyWrapper, not as the raw Any that
     * storeContentPathProperty takes.
     */
    fun popContentPathProperty(property: ContentPathProperties, contentPath: String): Observable<PropertyWrapper>
    fun storeContentPathProperty(property: ContentPathProperties, contentPath: String, value: Any): Completable
    fun clearAllContentPathProperties(): Completable
    fun updateABTestStatus(enabled: Boolean)
}
