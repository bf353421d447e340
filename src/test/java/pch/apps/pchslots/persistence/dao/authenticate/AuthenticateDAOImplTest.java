/*
 * Exercises the authentication DAO against the local game server in four flows: an app token
 * traded for a guest token, login outcomes, member details keyed by GMT and hashed email, and a
 * password reset whose code is read back from the server's mail. Each test starts a fresh server,
 * so state such as a changed password does not carry over between tests.
 */
package pch.apps.pchslots.persistence.dao.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.authenticate.exception.EmailVerificationException;
import pch.apps.pchslots.persistence.dao.authenticate.exception.IPBlockedUserException;
import pch.apps.pchslots.persistence.dao.authenticate.exception.RxCaseSensitiveCredentialsError;
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse;
import pch.apps.pchslots.persistence.dao.base.exception.RxServerErrorException;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.EncryptionUtils;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import stubs.server.GameServer;

/** App Services tokens, login refusals, user details, password reset against the game server. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateDAOImplTest {

    private GameServer server;
    private AuthenticateDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        // The consent setters do nothing; the DAO requires a consent object, but these tests check
        // no ad settings.
        AdPersonalDataConsent consent = new AdPersonalDataConsent() {
            @Override
            public void setNonPersonalizedAds(boolean nonPersonalized) {
            }

            @Override
            public void setUserAge(Integer age) {
            }
        };
        dao = new AuthenticateDAOImpl(LocalGameServer.midTierTwo(), new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()),
                new MyTrueTime(), consent);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appServicesTokenGetsAGuestToken() {
        // A null first argument with the app name requests an app-level token.
        String appToken = dao.authenticateUser(null, "PCHSlots").blockingGet().getToken();
        // The app token is exchanged for a guest token, which must be non-empty and different from
        // it.
        String guestToken = dao.loginWithToken("PCHSlots", appToken).blockingGet().getToken();
        assertFalse(guestToken.isEmpty());
        assertNotEquals(appToken, guestToken);
        // An unknown token fails the Single instead of answering an empty token.
        dao.loginWithToken("PCHSlots", "NOT-A-TOKEN").test().assertError(RuntimeException.class);
    }

    @Test
    public void loginRefusalsCarryWhatTheAppMaps() {
        // Wrong credentials are not an error: the response arrives with an empty auth ticket.
        assertTrue(dao.login("nobody@example.com", "wrong").blockingGet().getAuthTicket().isEmpty());
        // Blocked and unverified accounts fail with their own exception types even with the right
        // password, so the app can tell them apart from a wrong password.
        dao.login("blocked@example.com", GameServer.PLAYER_PASSWORD).test().assertError(IPBlockedUserException.class);
        dao.login("unverified@example.com", GameServer.PLAYER_PASSWORD).test().assertError(EmailVerificationException.class);
    }

    @Test
    public void userDetailsNeedTheMembersGmtAndEmailHash() {
        // The details call takes the SHA-256 of the email, and the response carries the plain
        // address back.
        String emh = EncryptionUtils.INSTANCE.encodeToSHA256(GameServer.PLAYER_EMAIL);
        assertEquals(GameServer.PLAYER_EMAIL, dao.fetchUserDetails(new UserCredentials(GameServer.PLAYER_GMT, emh), null)
                .blockingGet().getMemberDetailResponse().getEmail());

        String otherEmh = EncryptionUtils.INSTANCE.encodeToSHA256("someone@example.com");
        // A hash of a different email for the same GMT fails as a case-sensitive credentials
        // error.
        dao.fetchUserDetails(new UserCredentials(GameServer.PLAYER_GMT, otherEmh), null).test()
                .assertError(RxCaseSensitiveCredentialsError.class);
        // An unknown GMT fails as a generic server error instead.
        dao.fetchUserDetails(new UserCredentials("NO-SUCH-GMT", emh), null).test().assertError(RxServerErrorException.class);
    }

    @Test
    public void aMailedResetCodeSetsANewPasswordThatTooShortOnesDoNot() {
        // The reset link base is passed in, and the server mails a link built on it.
        dao.forgotPassword(GameServer.PLAYER_EMAIL, "https://example.test/resetpassword").blockingGet();
        Uri link = Uri.parse(server.mailTo(GameServer.PLAYER_EMAIL));
        // The mailed link's GMT and AC query parameters hold the member and the reset code used in
        // both calls below.
        String gmt = link.getQueryParameter("GMT"), code = link.getQueryParameter("AC");

        // A three-character password is refused through the validation responses, not as an error,
        // and the same code still works for the next call.
        UserSessionResponse tooShort = dao.setPasswordNoEmail(gmt, code, "abc", "abc").blockingGet();
        assertFalse(tooShort.getDetails().getValidationResponses().isValid());
        assertTrue(dao.setPasswordNoEmail(gmt, code, "NewSecret1", "NewSecret1").blockingGet().getDetails().getValidationResponses().isValid());
        // A non-empty ticket for the new password shows that the reset took effect.
        assertFalse(dao.login(GameServer.PLAYER_EMAIL, "NewSecret1").blockingGet().getAuthTicket().isEmpty());
    }
}
