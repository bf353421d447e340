package app.tracking

/**
 * Answers the script's requests for request parameters.
 */
interface ParameterController
