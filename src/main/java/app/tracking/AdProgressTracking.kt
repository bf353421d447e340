package app.tracking

/**
 * Tells the script how far an ad has got.
 */
interface AdProgressTracking
