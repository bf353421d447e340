/*
 * Builds the Mini-Reg-Plus presenter on a real registration DAO and service, an error handler and
 * a verification-tries use case, all against the local game server. submit sends the form and
 * returns only the view calls after the progress dialog is hidden, which marks the end of one
 * request. One test registers and signs in a new address; the other sends a malformed form, an
 * existing address and a blocked address, and checks that none leaves a session active.
 */
package pch.apps.pchslots.mvp.presenter.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.MiniRegPlusUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.VerificationPstsupTriesUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.authentication.FormError;
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import pch.apps.pchslots.utils.cons.Constants;
import stubs.server.GameServer;

/** Mini-Reg-Plus registration: a new user is signed in; a refusal reaches the form as field errors or its own case. */
@RunWith(RobolectricTestRunner.class)
public class MiniRegPlusPresenterImplTest {

    private ServerSessionFixture app;
    private MiniRegPlusPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        // One DAO backs both the registration service and the error handler, so both talk to the
        // same server and preferences.
        RegistrationDAOImpl dao = new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), app.appPref);
        RegistrationServiceImpl registration = new RegistrationServiceImpl(dao);
        presenter = new MiniRegPlusPresenterImpl(app.actionPathHelper,
                new MiniRegPlusUseCaseImpl(app.cloudVariables, app.session, registration, new UserRegistrationErrorHandlerServiceImpl(dao), app.appData),
                new VerificationPstsupTriesUseCaseImpl(app.appData, registration), new RegistrationEventsUseCaseImpl(app.log));
        presenter.attachView(app.view(MiniRegPlusView.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Submits the form and returns the view calls that follow the hidden progress dialog. */
    private List<List<Object>> submit(String email, String password) throws InterruptedException {
        // Index taken before submitting, so calls from earlier submits are excluded.
        int from = app.viewCalls.size();
        presenter.submitMiniReg(true, "Ann", "Lee", email, password, "");
        // The hidden progress dialog is the marker that the request has finished.
        List<Object> hidden = Arrays.asList("showProgressDialog", false);
        app.await(() -> calls(from).contains(hidden));
        List<List<Object>> calls = calls(from);
        // Keeps only the calls after the first hide; the dialog calls themselves are dropped.
        return calls.subList(calls.indexOf(hidden) + 1, calls.size());
    }

    private List<List<Object>> calls(int from) {
        // Copies under the list's monitor, so the returned list no longer changes as later view
        // calls are added.
        synchronized (app.viewCalls) {
            return new ArrayList<>(app.viewCalls.subList(from, app.viewCalls.size()));
        }
    }

    @Test
    public void aNewUserIsRegisteredAndSignedIn() throws Exception {
        // A successful registration yields exactly one call after the hide.
        assertEquals(Arrays.asList(Arrays.asList("onRegistrationSuccess")), submit("ann.lee@example.com", "Secret123"));
        assertTrue(app.session.isSessionActive().toBlocking().value());
        assertEquals("Ann", app.session.getUserFirstName().toBlocking().value());
    }

    @Test
    public void refusalsShowFieldErrorsOrSendATakenEmailToSignIn() throws Exception {
        // Each call's second argument is a FormError; this form yields a password error then an
        // email error, in that order.
        List<Object> fields = submit("ann.lee@", "abc").stream()
                .map(c -> ((FormError) c.get(1)).getFieldCode()).collect(Collectors.toList());
        assertEquals(Arrays.asList(FieldCode.PASSWORD, FieldCode.EMAIL), fields);

        // An address the server already has sends the user to sign in instead of showing an error.
        assertEquals(Arrays.asList(Arrays.asList("moveToSignIn")), submit(GameServer.PLAYER_EMAIL, "Secret123"));
        // An IP-blocked address is refused with the IP block message.
        assertEquals(Arrays.asList("showError", Constants.ERRORS.IP_BLOCK.getValue()),
                submit("blocked@example.com", "Secret123").get(0));
        // None of the three refused submits left a session open.
        assertFalse(app.session.isSessionActive().toBlocking().value());
    }
}
