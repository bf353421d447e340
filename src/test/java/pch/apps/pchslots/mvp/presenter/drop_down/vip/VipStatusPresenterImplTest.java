/*
 * Shows the VIP status of a signed-in player through a real VipServiceImpl and VipDAOImpl over the
 * local game server, then checks both the view and the server-side alert. showVipStatus must first
 * enable auto-dismiss for 5000 ms and then initialise the view with a popup and a badge state. The
 * popup's info URL carries the player's email and GMT values. The same DAO is then queried again
 * to read the alert value.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.vip;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.vip.VipServiceImpl;
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.drop_down.VipStatusDropDownView;
import pch.apps.pchslots.mvp.view.drop_down.VipStatusView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.vip.VipDAOImpl;
import stubs.server.GameServer;

/** VIP status: the drop-down shows the user's badge with the rules page, closes itself, and the alert is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class VipStatusPresenterImplTest {

    /**
     * Fresh fixture for each test, stopped afterwards.
     */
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
    public void statusShowsTheBadgeAndRulesPageAndMarksTheAlertShown() throws Exception {
        app.signInPlayer();
        VipDAOImpl dao = new VipDAOImpl(LocalGameServer.midTierTwo(), new Gson(), app.appPref);
        VipStatusPresenterImpl presenter = new VipStatusPresenterImpl(app.actionPathHelper, new VipServiceImpl(app.appData, app.session, dao));
        presenter.attachView(app.view(VipStatusView.class));

        presenter.showVipStatus(true, true);
        List<Object> init = app.awaitCall("initView");
        // viewCalls.get(0) is the first recorded call, so auto-dismiss must come before initView,
        // and with exactly 5000 as a long.
        assertEquals(Arrays.asList("enableAutoDismiss", 5000L), app.viewCalls.get(0));
        VipStatusDropDownView.PopUp popUp = (VipStatusDropDownView.PopUp) init.get(1);
        assertEquals("You are a VIP member!", popUp.getMessage());
        // Exact match: the server root, then info/vip with em as the email and e as the GMT value,
        // in that order.
        assertEquals(app.server.root() + "info/vip?em=" + GameServer.PLAYER_EMAIL + "&e=" + GameServer.PLAYER_GMT, popUp.getInfoUrl());
        assertEquals(VipBadgeStatus.VIP, ((VipStatusDropDownView.BadgeState) init.get(2)).getState());

        // the server no longer asks to announce the status
        UserCredentials player = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);
        // Queried through the same DAO instance as the presenter; after showVipStatus(true, true)
        // the alert must read 1.
        assertEquals(1, dao.getVipConfig(false, player).blockingGet().getAlert());
    }
}
