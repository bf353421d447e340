package app.tracking

/**
 * Sends an ad's events to the ad server.
 */
interface EventControllerIf
