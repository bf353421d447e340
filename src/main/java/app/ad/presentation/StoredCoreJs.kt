package app.ad.presentation

/**
 * The stored copy of the core script.
 */
interface StoredCoreJs : CoreJsStorage
