/*
 * Checks the toolbar presenter twice, first for a guest and then for a signed-in player. Real
 * rewards, user-details and VIP services are built over one MidTierTwoWSRx2 client from the local
 * game server. All eight use cases share the fixture's session, so the signInPlayer call between
 * the two checkSessionActive calls is what switches the presenter from the guest branch to the
 * signed branch. The signed branch must init the rewards bar and refresh the icon and badge, keep
 * a matching VipStatus, and store the level name in preferences.
 */
package pch.apps.pchslots.mvp.presenter.nav_bar;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.rewards.RewardsServiceImpl;
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsServiceImpl;
import pch.apps.pchslots.mvp.model.services.vip.VipServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.GetVipStatusUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.LevelIconClickUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarFetchUserDetailsUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarInitialCheckUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.RewardsIconClickUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.TokensIconClickUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.VipIconClickUseCaseImpl;
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus;
import pch.apps.pchslots.mvp.model.vip.VipStatus;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.nav_bar.NavBarView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.persistence.dao.vip.VipDAOImpl;

/** Toolbar: a guest gets the guest bar, a signed user the rewards bar with their level and VIP badge. */
@RunWith(RobolectricTestRunner.class)
public class NavBarPresenterImplTest {

    private ServerSessionFixture app;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void guestGetsTheGuestBarAndASignedUserTheRewardsBarWithLevelAndVipBadge() throws Exception {
        // One client serves both the user-details DAO and the VIP DAO.
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        RewardsServiceImpl rewards = app.rewards();
        UserDetailsServiceImpl userDetails = new UserDetailsServiceImpl(new UserDetailsDAOImpl(ws, new Gson(), app.appPref), app.appPref,
                app.cloudVariables);
        VipServiceImpl vip = new VipServiceImpl(app.appData, app.session, new VipDAOImpl(ws, new Gson(), app.appPref));
        NavBarPresenterImpl presenter = new NavBarPresenterImpl(app.actionPathHelper,
                new NavBarFetchUserDetailsUseCaseImpl(app.session, rewards, userDetails),
                new VipIconClickUseCaseImpl(app.session, vip, userDetails, app.log),
                new GetVipStatusUseCaseImpl(app.session, vip),
                new NavBarInitialCheckUseCaseImpl(app.session),
                new LevelIconClickUseCaseImpl(app.session, rewards, userDetails, app.log),
                new RewardsIconClickUseCaseImpl(app.log),
                new TokensIconClickUseCaseImpl(app.session, app.log));
        presenter.attachView(app.view(NavBarView.class));

        presenter.checkSessionActive(true);
        // nextViewCall gives the next recorded call; the guest bar is expected with no arguments.
        assertEquals(Arrays.asList("initGuestBar"), app.nextViewCall());

        // Signing in through the fixture changes what the shared session reports, so the same
        // presenter takes the signed branch on the next check.
        app.signInPlayer();
        presenter.checkSessionActive(true);
        // Expected arguments in order: the lowercase level "gold", the VIP badge status, true, and
        // "PP".
        assertEquals(Arrays.asList("refreshUserIconAndVipBadge", "gold", VipBadgeStatus.VIP, true, "PP"),
                app.awaitCall("refreshUserIconAndVipBadge"));
        // Index 1 is used because index 0 still holds initGuestBar from the guest check, so
        // initRewardsNavBar must be the first call of the signed check.
        assertEquals(Arrays.asList("initRewardsNavBar"), app.viewCalls.get(1));
        // Compares against a VipStatus built from the same four values, so this relies on
        // VipStatus equality.
        assertEquals(new VipStatus("gold", VipBadgeStatus.VIP, true, "PP"), presenter.getVipStatus());
        // the level is kept for the other screens
        assertEquals("Gold", app.appPref.getUserLevel());
    }
}
