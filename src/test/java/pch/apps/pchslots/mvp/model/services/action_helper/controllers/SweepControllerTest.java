/*
 * Runs SweepController's token bonus action on a real MainActivity against the local game server.
 * The token, sweeps and app-data services share one server connection and the fixture's
 * preferences. The action is found by name in the SWEEPS_DAILY path of the server's app load and
 * executed with the fixture's recorded view as presenter. The test waits for the action to report
 * completion, then checks the player's all-time tokens on the server and the text in the
 * activity's toolbar counter.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.R;
import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.sweep.SweepsServiceImpl;
import pch.apps.pchslots.mvp.model.services.token.TokenServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteSweepsUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.sweep.SweepDAOImpl;
import pch.apps.pchslots.persistence.dao.token.TokenDAOImpl;
import pch.apps.pchslots.ui.MainActivity;
import stubs.server.GameServer;

/** The sweeps token bonus action pays the token score, shows the award counting up from the user's former total, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class SweepControllerTest {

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
    public void tokenBonusPaysTheScoreAndShowsTheAwardFromTheFormerTotal() throws Exception {
        // the main screen of a guest past its splash, on which the signed player's bonus shows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.initApp();
        app.signInPlayer();
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        TokenDAOImpl tokens = new TokenDAOImpl(app.appPref, ws, new Gson());
        AppDataServiceImpl appData = app.appDataService();
        // The sweeps DAO and the token DAO use the same ws connection, so the payment lands on the
        // server the balance is read from.
        SweepsServiceImpl sweeps = new SweepsServiceImpl(new SweepDAOImpl(ws, app.appPref, new Gson()), appData, new TokenServiceImpl(tokens));
        SweepController controller = new SweepController(new ActivityHandler(main), app.appPref,
                new CompleteSweepsUseCaseImpl(appData, app.session, sweeps), app.log, app.session);
        AppLoadManager appLoad = appData.getAppLoadManager(false, false).toBlocking().first();
        // The bonus is found by name rather than position, and get() throws if the path has no
        // such action.
        Action bonus = appLoad.getContentMap().get("SWEEPS_DAILY").stream()
                .filter(a -> a.get_actionName().equals("SweepsController-SweepsTokenBonus")).findFirst().get();

        controller.execute(bonus, app.view(Presenter.class), appLoad);

        // 5000 points pay 50 tokens (25 doubled); once the award has played, the path goes on
        assertEquals(Arrays.asList("updateStatusAndExecute", 3), app.awaitCall("updateStatusAndExecute"));
        // 6000 before plus the 50 paid gives 6050 on the server.
        assertEquals(6050L, tokens.getTokenBalance(new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL)).blockingGet()
                .getAllTimeTokens());
        // the toolbar counter went up from the total before the award
        ViewGroup counter = main.findViewById(R.id.toolbarOverlay).findViewById(R.id.counterText);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < counter.getChildCount(); i++) {
            shown.append(((TextView) counter.getChildAt(i)).getText());
        }
        assertEquals("6,050", shown.toString());
    }
}
