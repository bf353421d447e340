/*
 * Represents storage for downloaded assets that can be closed when done.
 */
package app.asset.cache

/**
 * Where downloaded assets are kept.
 */
interface AssetStore {
    fun close()
}
