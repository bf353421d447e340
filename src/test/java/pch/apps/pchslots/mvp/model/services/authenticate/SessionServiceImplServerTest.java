/*
 * Runs the session service from the shared server fixture, wired as the app wires it, against the
 * local game server. Tokens, logins and password changes therefore make real round trips and land
 * in the real app preferences. Each test gets a fresh fixture in setUp, and tearDown stops it.
 */
package pch.apps.pchslots.mvp.model.services.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAuthentication;
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxTooShortErrorOnAddPassword;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.EncryptionUtils;
import stubs.server.GameServer;

/** App Services tokens, sign-in and a silver user's password through the session service as the app wires it, against the game server. */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceImplServerTest {

    private ServerSessionFixture app;
    private GameServer server;
    private AppPrefImpl appPref;
    private SessionServiceImpl session;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        server = app.server;
        appPref = app.appPref;
        session = app.session;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void accessTokenIsKeptUntilItExpiresOrARenewalIsForced() {
        // Without forcing, a second request returns the stored token unchanged.
        String first = session.getAccessToken(false).toBlocking().value();
        assertEquals(first, session.getAccessToken(false).toBlocking().value());

        // Forcing renewal fetches a new token even though the stored one is still fresh.
        String forced = session.getAccessToken(true).toBlocking().value();
        assertNotEquals(first, forced);
        // Backdating the stored token time by one hour, 3,600,000 ms, makes the next unforced call
        // treat it as expired and fetch a new one.
        appPref.setAccessTokenTime(System.currentTimeMillis() - 3_600_000L);
        assertNotEquals(forced, session.getAccessToken(false).toBlocking().value());
    }

    @Test
    public void loginStoresTheGoldSessionAndAWrongPasswordIsInvalidAuthentication() {
        // A login with the known player's email and password stores that player's GMT, and the
        // session's cached type is gold.
        assertEquals(SessionService.AUTHENTICATED,
                session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value());
        assertEquals(GameServer.PLAYER_GMT, session.getCredentials(SessionService.CredentialsType.PLAIN).toBlocking().value().getGmt());
        assertEquals(UserTypePermission.FULL_REG_GOLD, session.getUserTypeCached().toBlocking().value());

        // A wrong password surfaces as an error in the stream, not as a non-authenticated value.
        session.authenticateUser(GameServer.PLAYER_EMAIL, "wrong", 0).toObservable().test()
                .assertError(RxInvalidAuthentication.class);
    }

    @Test
    public void silverUserAddsAPasswordThatIsLongEnough() {
        String silver = "silver@example.com";
        // Signs in a silver account by GMT and the SHA-256 of its email, with no password, which
        // is what makes it silver here.
        session.authenticateUser(new UserCredentials("GMTSILVER", EncryptionUtils.INSTANCE.encodeToSHA256(silver))).toBlocking().value();
        assertEquals(UserTypePermission.FULL_REG_SILVER, session.getUserTypeCached().toBlocking().value());

        // A three-character password is refused with RxTooShortErrorOnAddPassword. The
        // seven-character one is accepted and returns a non-empty string.
        session.addPasswordNoEmail("abc", "abc").toObservable().test().assertError(RxTooShortErrorOnAddPassword.class);
        assertFalse(session.addPasswordNoEmail("Secret9", "Secret9").toBlocking().value().isEmpty());
        // The password just added now signs the same account in by email.
        assertEquals(SessionService.AUTHENTICATED, session.authenticateUser(silver, "Secret9", 0).toBlocking().value());
    }
}
