/*
 * Loads the app load from a locally started game server and sends every action of every content
 * path through a factory built from ten recording controllers. It then checks that each recorder
 * got at least one action and never actions of more than one controller name. setUp must start the
 * server before the test asks for the app load, and tearDown stops it after every test.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionController;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.model.AdConfiguration;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** Every action of the app load's content paths reaches the controller its name picks. */
@RunWith(RobolectricTestRunner.class)
public class ActionControllerFactoryTest {

    /** A controller that notes the actions it ran. */
    private static final class Recorder implements ActionController {
        /**
         * Actions in the order the factory's controller received them. Both execute overloads
         * append here, so an action is counted whichever form is called.
         */
        final List<Action> ran = new ArrayList<>();

        @Override
        public void execute(Action action, Presenter presenter, AppLoadManager appLoadManager) {
            ran.add(action);
        }

        @Override
        public void execute(Action action, Presenter presenter, AppLoadManager appLoadManager, Bundle bundle) {
            ran.add(action);
        }
    }

    /**
     * JUnit 4 makes a new test instance for each test method, so these recorders and the factory
     * start empty in every test.
     */
    private final Recorder web = new Recorder(), ad = new Recorder(), sweeps = new Recorder(), subscreen = new Recorder(),
            animation = new Recorder(), slots = new Recorder(), reset = new Recorder(), regLevel = new Recorder(),
            popup = new Recorder(), store = new Recorder();
    /**
     * The recorders go in the factory constructor's parameter order. A recorder in the wrong
     * position would receive another controller's actions, and the check on slots below would
     * fail.
     */
    private final ActionControllerFactory factory = new ActionControllerFactory(web, ad, sweeps, subscreen, animation, slots,
            reset, regLevel, popup, store);
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyActionOfTheAppLoadReachesItsController() {
        AppDataDAOImpl dao = new AppDataDAOImpl(new AppPrefImpl(RuntimeEnvironment.getApplication()), LocalGameServer.midTierTwo(), new Gson());
        AppLoadManager manager = new AppLoadManager();
        // blockingGet waits for the app load response. The manager needs init before
        // getContentList has anything to walk.
        manager.init(dao.requestAppLoad(new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL)).blockingGet());

        for (Content path : manager.getContentList()) {
            for (Action action : path.get_actions()) {
                // The presenter is null because the recorders never use it. A name the factory
                // does not know throws IllegalArgumentException, as the last test shows, and that
                // would fail this loop.
                factory.setupController(action.get_actionController()).execute(action, null, manager);
            }
        }

        Recorder[] all = {web, ad, sweeps, subscreen, animation, slots, reset, regLevel, popup, store};
        for (Recorder r : all) {
            // This only passes if the app load holds at least one action for every one of the ten
            // controllers.
            assertFalse(r.ran.isEmpty());
            // a controller only ever runs the actions of its own name
            assertEquals(1, r.ran.stream().map(Action::get_actionController).distinct().count());
        }
        assertEquals("SlotsController", slots.ran.get(0).get_actionController());
        // orElse("") turns a missing action into a failed equality check instead of a
        // NoSuchElementException.
        assertEquals("WebController-Internal", web.ran.stream().map(Action::get_actionName)
                .filter(n -> n.equals("WebController-Internal")).findFirst().orElse(""));

        // the waterfall of an ad action and the fields of a popup come through the model
        Action rewarded = ad.ran.stream().filter(a -> a.get_actionName().endsWith("Rewarded")).findFirst().get();
        // The builder reads its ad settings from the recorded action itself, so this shows the
        // action's fields survived the trip through the model.
        AdConfiguration configuration = new AdConfiguration.Builder().set(rewarded, false).build();
        assertEquals("AppLovinMAX", configuration.getRewardedPrimaryAdserver());
        assertTrue(configuration.getFailOverToInterstitialIfNoCache());
        assertFalse(popup.ran.get(0).getPopupText1().isEmpty());
        assertTrue(reset.ran.get(0).isLoopContentPath());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownControllerNameIsRefused() {
        // This name matches none of the factory's controllers, so setupController throws before
        // anything runs.
        factory.setupController("AdServeController");
    }
}
