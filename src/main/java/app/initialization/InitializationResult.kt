/*
 * Closed set of initialization outcomes: placements JSON, an error text, a bare rejection, or an
 * upgrade with a script URL and cache version.
 */
package app.initialization

/**
 * How the script answered the initialization.
 */
sealed class InitializationResult {
    class PlacementsLoaded(val placementsJsonString: String) : InitializationResult()
    class InitializationFailed(val error: String) : InitializationResult()
    object InitializationRejected : InitializationResult()
    class UpgradeNeeded(val url: String, val cacheVersion: Int) : InitializationResult()
}
