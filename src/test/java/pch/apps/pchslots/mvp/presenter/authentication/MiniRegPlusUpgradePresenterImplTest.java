/*
 * Signs the player in, then builds the Mini-Reg-Plus upgrade presenter on a real registration
 * service against the local server. The upgrade with new names first asks for the password; a
 * wrong password then shows a password error, and the right one completes the upgrade. View call
 * names are read under the list's lock while waiting for asynchronous results.
 */
package pch.apps.pchslots.mvp.presenter.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToMiniRegPlusUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusUpgradeView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import stubs.server.GameServer;

/** Upgrade of a signed user: the names wait for the password, a wrong one is asked for again. */
@RunWith(RobolectricTestRunner.class)
public class MiniRegPlusUpgradePresenterImplTest {

    private ServerSessionFixture app;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns just the method names of every recorded call, taken under the list's monitor.
     */
    private List<Object> names() {
        synchronized (app.viewCalls) {
            return app.viewCalls.stream().map(c -> c.get(0)).collect(Collectors.toList());
        }
    }

    @Test
    public void upgradeAsksForThePasswordAndRetriesAfterAWrongOne() throws Exception {
        // The upgrade applies to a signed-in user, so the player authenticates first.
        app.session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
        RegistrationDAOImpl dao = new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), app.appPref);
        MiniRegPlusUpgradePresenterImpl presenter = new MiniRegPlusUpgradePresenterImpl(app.actionPathHelper, app.session,
                new UpgradeToMiniRegPlusUseCaseImpl(app.session, new RegistrationServiceImpl(dao),
                        new UserRegistrationErrorHandlerServiceImpl(dao), app.appData),
                new RegistrationEventsUseCaseImpl(app.log));
        presenter.attachView(app.view(MiniRegPlusUpgradeView.class));

        // Nothing is sent yet: the first view call is the password dialog, with the names held
        // until a password arrives.
        presenter.upgradeAccount("Patricia", "Player");
        assertEquals(Arrays.asList("showPasswordConfirmationDialog", true), app.viewCalls.get(0));

        // The password is passed in through applyPromoCode.
        presenter.applyPromoCode("wrong");
        app.await(() -> names().contains("showPasswordError"));
        // The names are the failure message, so a failing run shows which calls arrived.
        assertTrue(names().toString(), names().contains("showPasswordError"));

        presenter.applyPromoCode(GameServer.PLAYER_PASSWORD);
        app.await(() -> names().contains("notifyUserSigned"));
        // The last recorded call must be the success notification.
        List<Object> last = app.viewCalls.get(app.viewCalls.size() - 1);
        // Success hands the view the password that was used.
        assertEquals(Arrays.asList("notifyUserSigned", GameServer.PLAYER_PASSWORD), last);
        // The new first name is now what the session reports.
        assertEquals("Patricia", app.session.getUserFirstName().toBlocking().value());
    }
}
