/*
 * Exposes one suspending delete of the stored core script, returning a Boolean.
 */
package app.ad.presentation

/**
 * Where the core script is stored between launches.
 */
interface CoreJsStorage {
    suspend fun deleteCoreJs(): Boolean
}
