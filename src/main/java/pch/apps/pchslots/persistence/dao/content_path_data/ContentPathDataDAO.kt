/*
 * Declares a key-to-value store whose operations are all deferred Rx types: a plain read, a
 * removing read, a single write and a full wipe.
 */
package pch.apps.pchslots.persistence.dao.content_path_data

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.content_path_data.model.PropertyWrapper

/**
 * Properties the content paths keep between their actions, by key.
 */
interface ContentPathDataDAO {
    /** Fails with RxCPPropertyMissingException when the key holds nothing. */
    fun getContentPathProperty(key: String): Single<Any>
    /** Removes the key and emits what it held (a null value when nothing). */
    fun popContentPathProperty(key: String): Single<PropertyWrapper>
    /**
     * Takes a non-null value, so a key is either absent or holds something; a second store under
     * the same key replaces the first.
     */
    fun storeContentPathProperty(key: String, value: Any): Completable
    fun clearAllContentPathProperties(): Completable
}
