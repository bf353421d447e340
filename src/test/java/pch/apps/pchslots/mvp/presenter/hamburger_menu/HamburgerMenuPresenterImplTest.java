/*
 * Builds the hamburger menu presenter over the fixture's app-data service for a signed-in player,
 * then checks the menu contents and what a tap does. initMenu must deliver a MenuConfig whose
 * header carries the player's name and email, and whose items carry eight labels in app-load
 * order. Executing the first item's id must hand the view an Action named
 * "UserRegLevelController-MiniReg". An id with no matching item must instead produce showError
 * with the general error code.
 */
package pch.apps.pchslots.mvp.presenter.hamburger_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.menu.FillHamburgerMenuUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.menu.GetHamburgerMenuItemUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.hamburger_menu.HamburgerMenuView;
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig;
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuItem;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.utils.cons.Constants;
import stubs.server.GameServer;

/** The menu comes from the app load with the signed user in its header; a tap runs the next action of the item's path. */
@RunWith(RobolectricTestRunner.class)
public class HamburgerMenuPresenterImplTest {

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
    public void menuShowsTheAppLoadLinksAndATapRunsTheNextActionOfItsPath() throws Exception {
        app.signInPlayer();
        AppDataServiceImpl appData = app.appDataService();
        HamburgerMenuPresenterImpl presenter = new HamburgerMenuPresenterImpl(app.actionPathHelper, app.log,
                new FillHamburgerMenuUseCaseImpl(app.session, appData), new GetHamburgerMenuItemUseCaseImpl(appData));
        presenter.attachView(app.view(HamburgerMenuView.class));

        presenter.initMenu();
        // awaitCall returns the method name followed by the arguments, so get(1) is the MenuConfig
        // passed to showMenu.
        MenuConfig menu = (MenuConfig) app.awaitCall("showMenu").get(1);
        assertTrue(menu.getHeader().isUserSigned());
        assertEquals("Pat Player", menu.getHeader().getUserFullName());
        assertEquals(GameServer.PLAYER_EMAIL, menu.getHeader().getEmail());
        // The whole label list is compared, so the count, the order and the wording of the items
        // all matter.
        assertEquals(Arrays.asList("Play slots", "Sweepstakes", "Weekly sweepstakes", "Free tokens", "Official rules", "Sweepstakes facts", "Ad choices", "Web game"),
                menu.getItems().stream().map(MenuItem::getLabel).collect(Collectors.toList()));

        // Uses the id the first item reports instead of assuming one, so the check does not depend
        // on how ids are numbered.
        presenter.executeMenuItem(menu.getItems().get(0).getId());
        Action action = (Action) app.awaitCall("performMenuAction").get(1);
        assertEquals("UserRegLevelController-MiniReg", action.get_actionName());

        // 99 matches none of the returned items. The full recorded call is compared, so showError
        // must be called with exactly one argument, the general error code.
        presenter.executeMenuItem(99);
        assertEquals(Arrays.asList("showError", Constants.ERRORS.UNKNOWN_GENERAL_ERROR.getCode()), app.awaitCall("showError"));
    }
}
