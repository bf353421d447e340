/*
 * Lets callers ask any graph for a shared object through one type, and they get null when that
 * graph does not provide it. A caller therefore has to check each result for null, because the
 * compiler cannot tell which graph overrides which getter.
 */
package pch.apps.pchslots.dagger.components.base;

import pch.apps.libraries.ui.utils.ResourceHandler;
import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;

/**
 * What every graph may expose: the app-wide objects (the two application graphs) and the child
 * graphs (the activity and fragment graphs, typed by the graph that has them). A graph overrides
 * what it has; the rest is null.
 */
public interface BaseComponent {
    default MyTrueTime getTrueTime() { return null; }

    default SoundPlayer getSoundPlayer() { return null; }

    default ResourceHandler getResourceHandler() { return null; }

    default AppPref getAppPref() { return null; }

    default AdvertisingIdClientHelper getAdvertisingIdClientHelper() { return null; }

    /**
     * The three child-graph getters return the general type, so the concrete graph's own bindings
     * are not visible through this interface.
     */
    default BaseComponent getFragmentInjector() { return null; }

    default BaseComponent getActivityViewInjector() { return null; }

    default BaseComponent getFragmentViewInjector() { return null; }
}
