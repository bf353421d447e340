/*
 * Drives the email-verification flow end to end against the local game server started for each
 * test. A login for an unverified address is refused with an EmailVerificationException, and the
 * reference code from that error starts verification. The link the server mails carries the values
 * verifyEmail needs, and afterwards the same login returns a ticket. The authenticate DAO and the
 * registration service share one preferences object and the same mid-tier client, so both reach
 * the same server state.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;
import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.exception.EmailVerificationException;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import stubs.server.GameServer;

/** A login refused for an unverified email is verified through the mailed link, then succeeds. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationServiceImplTest {

    private static final String UNVERIFIED = "unverified@example.com";
    private GameServer server;
    private AuthenticateDAOImpl authenticateDAO;
    private RegistrationServiceImpl service;

    @Before
    public void setUp() throws Exception {
        // Started before the DAOs are built and stopped in tearDown, so each test runs against a
        // server it started itself.
        server = LocalGameServer.start();
        AppPrefImpl appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        // No-op consent: any age or ad setting the login passes on is dropped.
        AdPersonalDataConsent consent = new AdPersonalDataConsent() {
            @Override
            public void setNonPersonalizedAds(boolean nonPersonalized) {
            }

            @Override
            public void setUserAge(Integer age) {
            }
        };
        authenticateDAO = new AuthenticateDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref, new MyTrueTime(), consent);
        service = new RegistrationServiceImpl(new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMailedLinkVerifiesTheEmailAndLetsTheUserIn() {
        TestObserver<?> refused = authenticateDAO.login(UNVERIFIED, GameServer.PLAYER_PASSWORD).test();
        refused.assertError(EmailVerificationException.class);
        // The refusal carries the reference code as its verification data, and that code is what
        // initEmailVerify takes.
        String refCode = ((EmailVerificationException) refused.errors().get(0)).getVerificationData();

        assertTrue(service.initEmailVerify(refCode, "https://example.test/verify").toBlocking().single());
        // The server records the mail sent to the address; its GMT and AC query parameters go
        // straight to verifyEmail, which answers with the verified address.
        Uri link = Uri.parse(server.mailTo(UNVERIFIED));
        assertEquals(UNVERIFIED, service.verifyEmail(link.getQueryParameter("GMT"), link.getQueryParameter("AC")).toBlocking().single());
        // The same credentials that were refused now return a non-empty auth ticket.
        assertFalse(authenticateDAO.login(UNVERIFIED, GameServer.PLAYER_PASSWORD).blockingGet().getAuthTicket().isEmpty());
        // An unknown reference code yields false rather than an error.
        assertFalse(service.initEmailVerify("REF-UNKNOWN", "https://example.test/verify").toBlocking().single());
    }
}
