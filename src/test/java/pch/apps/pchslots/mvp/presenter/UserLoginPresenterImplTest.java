/*
 * Wires the login presenter to the real session, preferences, app data and logging held by the
 * shared server fixture, plus a cloud-variable refresh use case. View calls come back from the
 * fixture one at a time as a list of the method name followed by its arguments. Each test signs in
 * with accounts the game server knows and checks the view call it produced and, on success, the
 * cached user type.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.RefreshCloudVariablesUseCaseImpl;
import pch.apps.pchslots.mvp.view.authentication.UserLoginView;
import pch.apps.pchslots.utils.cons.Constants;
import stubs.server.GameServer;

/** Sign in, through the login presenter with the session service against the game server. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginPresenterImplTest {

    private ServerSessionFixture app;
    private UserLoginPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        // The refresh use case is built over the fixture's own session and cloud variable service,
        // the same objects the presenter uses.
        presenter = new UserLoginPresenterImpl(app.session, app.appPref, app.appData, app.actionPathHelper,
                new RefreshCloudVariablesUseCaseImpl(app.session, app.cloudVariables), app.log);
        presenter.attachView(app.view(UserLoginView.class));
    }

    @After
    public void tearDown() {
        // Stops the fixture's server after every test so each one starts fresh.
        app.stop();
    }

    @Test
    public void signInStoresTheGoldSessionThenTellsTheView() throws Exception {
        presenter.login(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD);

        assertEquals(Arrays.asList("afterLogin"), app.nextViewCall());
        // The user type is read from the session cache after the view call, so the gold type must
        // already be stored when afterLogin is sent.
        assertEquals(UserTypePermission.FULL_REG_GOLD, app.session.getUserTypeCached().toBlocking().value());
    }

    @Test
    public void refusalsReachTheViewAsTheirOwnMessages() throws Exception {
        // Each kind of refusal takes its own path: a wrong password reaches showError, a blocked
        // address showCriticalError with the IP block code, and an unverified address the verify
        // email flow, whose arguments are not checked here.
        presenter.login(GameServer.PLAYER_EMAIL, "wrong");
        assertEquals(Arrays.asList("showError", Constants.ERRORS.INVALID_CREDENTIALS.getCode()), app.nextViewCall());

        presenter.login("blocked@example.com", GameServer.PLAYER_PASSWORD);
        assertEquals(Arrays.asList("showCriticalError", Constants.ERRORS.IP_BLOCK.getCode()), app.nextViewCall());

        presenter.login("unverified@example.com", GameServer.PLAYER_PASSWORD);
        assertEquals("startVerifyEmailFlow", app.nextViewCall().get(0));
    }
}
