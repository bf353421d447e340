package app.tracking2

/**
 * Holds the controller that page timing reports go through.
 */
interface PageTimeRecorder
