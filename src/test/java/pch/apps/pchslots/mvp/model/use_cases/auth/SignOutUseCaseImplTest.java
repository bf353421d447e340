/*
 * Runs SignOutUseCaseImpl against ServerSessionFixture, which supplies the session, cloud
 * variables, log and app data service, plus a stub game server that counts hits per path. The test
 * first signs in and fills the state that sign-out must clear: a pending-queue content path entry
 * and the cached cloud variables. It then calls logOut(true). Afterwards it checks that the
 * session is inactive with a guest user, that the caches are empty, and that the game load path
 * was hit exactly once more.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import stubs.server.GameServer;
import unnamed.SignOutUseCaseImpl;

/** Sign out: the session, the cloud variables and the content-path state go, and the app data is loaded anew for a guest. */
@RunWith(RobolectricTestRunner.class)
public class SignOutUseCaseImplTest {

    private ServerSessionFixture app;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
    }

    /**
     * Runs after every test, pass or fail, so each fixture made in setUp is stopped.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void signOutLeavesAGuestWithFreshAppData() {
        // Signs in and blocks until done, so sign-out has a real active session to end.
        app.session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
        AppDataServiceImpl appData = app.appDataService();
        appData.storeContentPathProperty(AppDataService.ContentPathProperties.PENDING_QUEUE, "301", "queued").await();
        // Fetching with the EMH credentials fills the variable cache; the check below proves it is
        // non-null before sign-out, so a later null comes from logOut.
        app.cloudVariables.getCachedOrAllVariables(app.session.getCredentials(SessionService.CredentialsType.EMH).toBlocking().value())
                .blockingGet();
        assertNotNull(app.cloudVariables.getCachedVariables());
        // Baseline taken just before logOut, so the final check counts only the reload that
        // sign-out makes.
        int loads = app.server.hits("midtier/game/load");

        // blockingAwait waits for the Completable, so all clearing and the guest reload are done
        // before the asserts.
        new SignOutUseCaseImpl(app.session, appData, app.log, app.cloudVariables).logOut(true).blockingAwait();

        assertFalse(app.session.isSessionActive().toBlocking().value());
        assertEquals(UserTypePermission.GUEST, app.session.getUserTypeCached().toBlocking().value());
        assertNull(app.cloudVariables.getCachedVariables());
        // getData is static, so this checks class-wide content-path state, not the appData
        // instance.
        assertTrue(ContentPathDataDAOImpl.getData().isEmpty());
        assertEquals(loads + 1, app.server.hits("midtier/game/load"));
    }
}
