/*
 * Checks how the chosen server sets the URL bases in Constants.Urls. The tests treat constructing
 * AppPrefImpl as an app start that reads the saved server. Server.LOCAL's root can be changed and
 * the current server is global, so tearDown puts LOCAL back on its default root and selects it
 * again, keeping tests from leaking into each other.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.cons.Constants;

/**
 * Server choice: the app starts on LOCAL, whose root can be pointed at any address; a server
 * picked in the config launcher is used from the next start on (the app restarts after the pick).
 */
@RunWith(RobolectricTestRunner.class)
public class SetServerUseCaseImplTest {

    @After
    public void tearDown() {
        Server.LOCAL.setRoot("http://127.0.0.1:8080/");
        Constants.Urls.setServer(Server.LOCAL);
    }

    @Test
    public void freshInstallUsesTheLocalRootForEveryBase() {
        new AppPrefImpl(RuntimeEnvironment.getApplication());
        // The root is set after the prefs are built, yet the URLs below use it, so each base is
        // derived from LOCAL's root when read; root 4567 gives midtier/, midtier2/, api/ and
        // promo/ under it.
        Server.LOCAL.setRoot("http://127.0.0.1:4567/");

        assertEquals(Server.LOCAL, Constants.Urls.getServer());
        assertEquals("http://127.0.0.1:4567/midtier/game/load", Constants.Urls.INSTANCE.getMID_TIER_URL() + "game/load");
        assertEquals("http://127.0.0.1:4567/midtier2/", Constants.Urls.INSTANCE.getMidTierTwoUrl());
        assertEquals("http://127.0.0.1:4567/api/", Constants.Urls.INSTANCE.getBaseUrl());
        assertEquals("http://127.0.0.1:4567/promo/", Constants.Urls.INSTANCE.getPROMO_BASE_URL());
    }

    @Test
    public void pickedServerIsUsedAfterRestart() {
        AppPrefImpl prefs = new AppPrefImpl(RuntimeEnvironment.getApplication());
        // blockingAwait makes sure the pick is saved before the next AppPrefImpl reads it.
        new SetServerUseCaseImpl(prefs).setServer(Server.STAGING).blockingAwait();

        // A second AppPrefImpl plays the app's next start and picks up the saved server.
        new AppPrefImpl(RuntimeEnvironment.getApplication());

        assertEquals(Server.STAGING, Constants.Urls.getServer());
        // The expected value is built from STAGING's own root, so no staging address is written
        // here.
        assertEquals(Server.STAGING.getRoot() + "api/", Constants.Urls.INSTANCE.getBASE_URL());
    }
}
