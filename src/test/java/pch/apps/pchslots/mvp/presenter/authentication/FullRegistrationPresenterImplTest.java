/*
 * Signs the player in, then builds the full-registration presenter on a real registration DAO and
 * service against the local server and drives it through one upgrade: initial load, a submit
 * refused for its address, a wrong and then a right password, and a resubmit of the corrected
 * form. The fixture records every view call as name plus arguments; lastCallAfter waits for a
 * named call that appears after a given point. The final checks count password dialogs before and
 * after the resubmit, then read the city from preferences and the session state.
 */
package pch.apps.pchslots.mvp.presenter.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode;
import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitFullRegUpgradeUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToFullRegUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.authentication.FormError;
import pch.apps.pchslots.mvp.view.authentication.FullRegistrationView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import stubs.server.GameServer;

/** Upgrade to full registration: the password is asked for once and kept while the address is fixed. */
@RunWith(RobolectricTestRunner.class)
public class FullRegistrationPresenterImplTest {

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
     * Forms differ only by zip: "1234" is refused with an ADDRESS_1 field error, "11002" is
     * accepted.
     */
    private static FullRegFormData form(String zip) {
        return new FullRegFormData("Mr.", "", "", "2 Oak Ave", "", "Shelbyville", "NY", zip, "US", "PCHCOM", "1980-05-17");
    }

    /**
     * The start index is taken before waiting, so calls with the same name from earlier steps are
     * ignored; await polls until a match shows up after it.
     */
    private List<Object> lastCallAfter(String name) throws InterruptedException {
        int from = app.viewCalls.size();
        app.await(() -> app.viewCalls.stream().skip(from).anyMatch(c -> c.get(0).equals(name)));
        // Returns the first matching call after from; if none is found a ["none"] list comes back,
        // which fails the caller's equality check.
        return app.viewCalls.stream().skip(from).filter(c -> c.get(0).equals(name)).findFirst().orElse(Arrays.asList("none"));
    }

    @Test
    public void upgradeAsksForThePasswordKeepsItForAFixedAddressAndSignsTheUserIn() throws Exception {
        // The upgrade needs a signed-in session, so the player authenticates first.
        app.session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
        AppDataServiceImpl appData = app.appDataService();
        RegistrationDAOImpl dao = new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), app.appPref);
        FullRegistrationPresenterImpl presenter = new FullRegistrationPresenterImpl(app.actionPathHelper,
                new UpgradeToFullRegUseCaseImpl(app.session, new RegistrationServiceImpl(dao), new UserRegistrationErrorHandlerServiceImpl(dao),
                        appData, app.log),
                new InitFullRegUpgradeUseCaseImpl(app.session, appData), new RegistrationEventsUseCaseImpl(app.log));
        presenter.attachView(app.view(FullRegistrationView.class));
        // Loads the initial form data with a null argument; initView is expected as the first view
        // call.
        presenter.loadInitData(null);
        assertEquals("initView", app.nextViewCall().get(0));

        presenter.submitFormData(false, form("1234"));
        // The confirmation dialog is checked as the very last call, which the submit must have
        // produced before returning.
        assertEquals(Arrays.asList("showPasswordConfirmationDialog", true), app.viewCalls.get(app.viewCalls.size() - 1));
        presenter.upgradeAccount("wrong");
        assertEquals(Arrays.asList("showPasswordError"), lastCallAfter("showPasswordError"));

        presenter.upgradeAccount(GameServer.PLAYER_PASSWORD);
        // The second element of the showFormErrors call is the error list; its first entry must
        // name ADDRESS_1.
        List<?> errors = (List<?>) lastCallAfter("showFormErrors").get(1);
        assertEquals(FieldCode.ADDRESS_1, ((FormError) errors.get(0)).getFieldCode());

        // The confirmed password is kept: the fixed form is sent without asking again.
        int asked = (int) app.viewCalls.stream().filter(c -> c.equals(Arrays.asList("showPasswordConfirmationDialog", true))).count();
        // asked holds the dialog count before the resubmit; equal counts afterwards show the kept
        // password was used.
        presenter.submitFormData(false, form("11002"));
        // Success is reported with a null argument.
        assertEquals(Arrays.asList("notifyUserSigned", null), lastCallAfter("notifyUserSigned"));
        assertEquals(asked, app.viewCalls.stream().filter(c -> c.equals(Arrays.asList("showPasswordConfirmationDialog", true))).count());
        // The city from the form is saved to preferences once the upgrade succeeds.
        assertEquals("Shelbyville", app.appPref.getUserCity());
        assertTrue(app.session.isSessionActive().toBlocking().value());
    }
}
