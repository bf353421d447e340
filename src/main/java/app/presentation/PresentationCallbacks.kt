/*
 * Single callback reporting an ad dismissal with a flag.
 */
package app.presentation

interface PresentationCallbacks {
    fun dismissAd(dismissed: Boolean)
}
