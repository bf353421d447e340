package app.storage.prefs

/**
 * Values the core script keeps between launches.
 */
interface SharedDataStore
