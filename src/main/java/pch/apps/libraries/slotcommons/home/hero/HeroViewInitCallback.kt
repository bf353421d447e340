/*
 * A stateless no-op shared through one companion instance, so assigning it creates no new object.
 */
package pch.apps.libraries.slotcommons.home.hero

/**
 * HeroView's initialised callback until one is given: does nothing.
 */
internal class HeroViewInitCallback : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = HeroViewInitCallback()
    }
}
