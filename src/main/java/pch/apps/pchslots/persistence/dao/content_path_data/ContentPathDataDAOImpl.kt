/*
 * Keeps the store in one ConcurrentHashMap held by the companion object. Each method only wraps a
 * map operation, which runs when the returned Single or Completable is subscribed, not when the
 * method is called.
 */
package pch.apps.pchslots.persistence.dao.content_path_data

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.content_path_data.model.PropertyWrapper
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the properties in process memory, shared by every instance.
 */
class ContentPathDataDAOImpl : ContentPathDataDAO {

    companion object {
        @JvmStatic
        val data: MutableMap<String, Any> = ConcurrentHashMap()
    }

    override fun getContentPathProperty(key: String): Single<Any> =
        Single.fromCallable(ContentPathPropertyCallable(key))

    /**
     * ConcurrentHashMap.remove is atomic, so when two pops race on one key only one receives the
     * value; the other gets a wrapped null.
     */
    override fun popContentPathProperty(key: String): Single<PropertyWrapper> =
        Single.fromCallable { PropertyWrapper(data.remove(key)) }

    override fun storeContentPathProperty(key: String, value: Any): Completable =
        Completable.fromAction { data[key] = value }

    override fun clearAllContentPathProperties(): Completable =
        Completable.fromAction { data.clear() }
}
