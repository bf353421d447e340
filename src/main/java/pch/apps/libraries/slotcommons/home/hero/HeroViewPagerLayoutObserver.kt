/*
 * Forwards the pager adapter's layout-change event to HeroView.resizePager, so the adapter needs
 * no reference to HeroView itself.
 */
package pch.apps.libraries.slotcommons.home.hero

/**
 * Resizes the hero's pager when a taller banner has loaded.
 */
internal class HeroViewPagerLayoutObserver(private val heroView: HeroView) : ViewPagerAdapter.LayoutObserver {
    override fun onLayoutChanged() {
        heroView.resizePager()
    }
}
