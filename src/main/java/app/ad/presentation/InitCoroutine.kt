/*
 * Clears the owner's cache; start throws ClassCastException unless cacheController is a
 * CacheManager.
 */
package app.ad.presentation

import app.asset.cache.CacheManager

class InitCoroutine(val owner: DraraTixController) {
    suspend fun start() {

        var cacheController = owner.applicationModule.cacheController as CacheManager

        cacheController.clearCache()
    }
}
