/*
 * Registers a new member through the registration DAO on the local game server, upgrades that
 * member with the ticket the registration returned, and checks that an invented ticket is refused.
 * Results come wrapped, so the validation error and the data travel side by side; a refusal is a
 * value in the wrapper, not a failed Single.
 */
package pch.apps.pchslots.persistence.dao.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.authentication.RegistrationWrapper;
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** A registration answers a ticket the upgrades take; a bad ticket is refused with the code the app maps. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationDAOImplTest {

    private GameServer server;
    private RegistrationDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRegistrationTicketUpgradesTheUserAndABadTicketIsRefused() {
        RegistrationWrapper<UserSessionResponse> created = dao.registerMini("up@example.com", "Secret123", "Uma", "Up").blockingGet();
        // A null validation error marks a successful registration, and getData then holds the
        // session with its ticket.
        assertNull(created.getValidationError());
        String ticket = created.getData().getAuthTicket();
        // The upgrade answers the member's details, and their last name shows the new value.
        assertEquals("Upton", dao.upgradeToMiniRegPlus(ticket, "Uma", "Upton").blockingGet().getData().getDetails()
                .getMemberDetailStatusResponse().getMemberDetailResponse().getLastName());

        // The cast selects the FullRegFormData overload for the null form.
        RegistrationWrapper<UserSessionResponse> badTicket = dao.upgradeToFullReg((FullRegFormData) null, "NOT-A-TICKET").blockingGet();
        // The refusal arrives as a validation error carrying the server's code, compared as a
        // string.
        assertEquals("1220", badTicket.getValidationError().getCode());
    }
}
