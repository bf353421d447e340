/*
 * Drives the forgot-password presenter against the local game server through the shared fixture. A
 * reset request for the seeded email makes the view report success, and the server mails a link to
 * that address. The same request for an unknown email makes the view show the recover-password
 * error code instead.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView;
import pch.apps.pchslots.utils.cons.Constants;
import stubs.server.GameServer;

/** Forgot password: the reset mail carries the app data's set-password link. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordPresenterImplTest {

    private ServerSessionFixture app;
    private ForgotPasswordPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        // The presenter gets the fixture's app data proxy, its real session and the recording
        // action path helper.
        presenter = new ForgotPasswordPresenterImpl(app.appData, app.session, app.actionPathHelper);
        // Every view call lands in the fixture's viewCalls, which nextViewCall reads.
        presenter.attachView(app.view(ForgotPasswordView.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void resetMailIsSentOnlyForAKnownEmail() throws Exception {
        // nextViewCall counts from the list's current size, so it returns the first view call made
        // after this request.
        presenter.requestPasswordReset(GameServer.PLAYER_EMAIL);
        assertEquals(Arrays.asList("afterForgotPassword", GameServer.PLAYER_EMAIL), app.nextViewCall());
        // The mail is read back from the server, so this passes only if the presenter's request
        // reached it.
        String link = app.server.mailTo(GameServer.PLAYER_EMAIL);
        assertTrue(link, link.startsWith("https://support.slots.example/resetpassword?GMT="));

        // The earlier afterForgotPassword call is skipped, because nextViewCall again counts from
        // the new size.
        presenter.requestPasswordReset("nobody@example.com");
        assertEquals(Arrays.asList("showError", Constants.ERRORS.RECOVER_PASSWORD_ERROR.getCode()), app.nextViewCall());
    }
}
