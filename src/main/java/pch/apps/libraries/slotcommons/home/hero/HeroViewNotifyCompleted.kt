/*
 * Another shared no-op; being its own class, distinct from the init placeholder, it can be told
 * apart from that one by type or identity.
 */
package pch.apps.libraries.slotcommons.home.hero

/**
 * HeroView's initialised callback once it has been told: later resizes tell no one.
 */
internal class HeroViewNotifyCompleted : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = HeroViewNotifyCompleted()
    }
}
