package app.initialization

/**
 * The SDK controller an initialization runs for.
 */
interface InitializationDelegator
