package app.presentation

/**
 * The SDK controller that presentations run for.
 */
interface PresentationDelegator
