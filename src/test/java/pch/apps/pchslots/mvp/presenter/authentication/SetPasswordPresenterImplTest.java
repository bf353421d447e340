/*
 * Signs in a silver account and calls the set-password presenter three times with the
 * add-from-silver type. The presenter uses the fixture's session, app data, logging and cloud
 * variables, and a user-details use case built on real rewards and user-details DAOs. A too-short
 * password, an accepted one and a repeated one each produce their own view call.
 */
package pch.apps.pchslots.mvp.presenter.authentication;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.rewards.RewardsServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.SetPasswordFetchUserDetailsUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.authentication.SetPasswordView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.ui.authentication.SetPasswordDialog;
import pch.apps.pchslots.utils.EncryptionUtils;

/** A silver user adds a password; a too short or a reused one gets its own message. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordPresenterImplTest {

    /**
     * The silver account's address, used both for sign-in and as the expected email.
     */
    private static final String SILVER = "silver@example.com";
    private static final SetPasswordDialog.Types ADD = SetPasswordDialog.Types.ADD_PASSWORD_FROM_SILVER;
    private ServerSessionFixture app;
    private SetPasswordPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        Gson gson = new Gson();
        // Both DAOs share one Gson and the fixture's preferences and call the same local server.
        RewardsServiceImpl rewards = new RewardsServiceImpl(new RewardsDAOImpl(LocalGameServer.midTierTwo(), gson, app.appPref),
                new UserDetailsDAOImpl(LocalGameServer.midTierTwo(), gson, app.appPref));
        presenter = new SetPasswordPresenterImpl(app.session, app.actionPathHelper, app.appData,
                new SetPasswordFetchUserDetailsUseCaseImpl(app.session, rewards), app.log, app.cloudVariables);
        presenter.attachView(app.view(SetPasswordView.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void silverUserAddsAPasswordOnceThatIsLongEnough() throws Exception {
        // Signs in with the silver user's id and the SHA-256 of its address, not with a password.
        app.session.authenticateUser(new UserCredentials("GMTSILVER", EncryptionUtils.encodeToSHA256(SILVER))).toBlocking().value();

        // A three-character password is refused; the seven-character one below is accepted.
        presenter.setPassword(ADD, "abc", "abc", null, null);
        assertEquals(Arrays.asList("afterTooShortPassword"), app.nextViewCall());
        presenter.setPassword(ADD, "Secret9", "Secret9", null, null);
        // The view is handed the account's email as stored (TwoFish), the form the sign-in after a reset link decrypts.
        assertEquals(Arrays.asList("afterSetPassword", true, EncryptionUtils.encodeForeverBlowFishKey(SILVER, "ENCRYPTION_KEY_PLACEHOLDER"), null),
                app.nextViewCall());
        // The same request a second time is refused as a reused link, so the add works once.
        presenter.setPassword(ADD, "Secret9", "Secret9", null, null);
        assertEquals(Arrays.asList("afterDoubleLinkUse"), app.nextViewCall());
    }
}
