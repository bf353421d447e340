package app.initialization

/**
 * The script's initialization listener.
 */
interface InitializationListener
