/*
 * Registers users against the local game server and passes each refusal through the error handler,
 * as the registration form does. setUp loads the app load with empty credentials just to get the
 * configured registration error messages, keyed by code. The tests then compare the handler's
 * output against those texts.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.Error;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseTypes;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationResult;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.RegistrationError;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** Against the game server: refused registrations reach the form as special cases and field errors with the configured texts. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationErrorHandlerServerTest {

    private GameServer server;
    private RegistrationServiceImpl registration;
    private UserRegistrationErrorHandlerServiceImpl errorHandler;
    private Map<Integer, RegistrationError> messages;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        AppPrefImpl appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        // The registration service and the error handler share one DAO on the local server.
        RegistrationDAOImpl dao = new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref);
        registration = new RegistrationServiceImpl(dao);
        errorHandler = new UserRegistrationErrorHandlerServiceImpl(dao);
        AppLoadManager appLoad = new AppLoadManager();
        appLoad.init(new AppDataDAOImpl(appPref, LocalGameServer.midTierTwo(), new Gson())
                .requestAppLoad(new UserCredentials("", "")).blockingGet());
        // Texts configured per error code. The expected messages below are read from here, not
        // written into the test.
        messages = appLoad.getV26Config().getRegistrationErrorMessages();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ValidationResult register(String email, String password) {
        RegistrationResult result = registration.registerMiniRegPlusUser(email, password, "Ann", "Lee").toBlocking().single();
        // A request-level error goes to validateError, and otherwise the member's field responses
        // go to validateResponse. The final true asks for the email response to be checked too.
        return result.getValidationError() != null ? errorHandler.validateError(result.getValidationError()).toBlocking().single()
                : errorHandler.validateResponse(result.getMemberDetailResponse().getValidationResponses(), messages, false, true)
                .toBlocking().single();
    }

    @Test
    public void takenEmailShortPasswordAndBlockedUserReachTheForm() {
        // The known player's email is already registered, so the refusal is a special case, not a
        // field error.
        ValidationResult taken = register(GameServer.PLAYER_EMAIL, "Secret123");
        assertFalse(taken.getPassedValidation());
        Error exists = taken.getErrorList().get(0);
        assertEquals(SpecialCaseTypes.REG_EXISTS_EXCEPTION, exists.getSpecialCase());
        // The special case carries the text configured for its code, not a server message.
        assertEquals(messages.get(2105).getMessage(), exists.getErrorMessage());

        // A three-character password with a new email fails on the password field, with the
        // configured text for that code.
        Error password = register("fresh@example.com", "abc").getErrorList().get(0);
        assertEquals(FieldCode.PASSWORD, password.getFieldCode());
        assertEquals(messages.get(2204).getMessage(), password.getErrorMessage());

        // This address is refused as an IP block, reported through the special-case path.
        assertEquals(SpecialCaseTypes.IP_BLOCK_EXCEPTION, register("blocked@example.com", "Secret123").getErrorList().get(0).getSpecialCase());
    }
}
