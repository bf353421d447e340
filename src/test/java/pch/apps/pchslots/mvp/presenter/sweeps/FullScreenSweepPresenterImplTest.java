/*
 * Signs a player in on a local server session, builds the full-screen sweep presenter from that
 * session's action helper, app data and session, attaches a view that records its calls, and
 * checks the first initViews call the presenter makes after initData.
 */
package pch.apps.pchslots.mvp.presenter.sweeps;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.sweeps.FullScreenSweepView;

/** The full-screen sweep offer greets the signed-in player by first name, with the app data's base url for its art. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenSweepPresenterImplTest {

    private ServerSessionFixture app;

    @After
    public void tearDown() {
        // The fixture is created inside the test, so teardown relies on the test having run its
        // first line; it stops the session's server.
        app.stop();
    }

    @Test
    public void theOfferShowsThePlayersNameAndTheAppDataArt() throws Exception {
        app = new ServerSessionFixture();
        app.signInPlayer();
        FullScreenSweepPresenterImpl presenter = new FullScreenSweepPresenterImpl(app.actionPathHelper, app.appData, app.session);
        presenter.attachView(app.view(FullScreenSweepView.class));
        presenter.initData();
        // The recorded call is the method name followed by its arguments: the signed-in player's
        // first name, then the server root with assets/ appended as the art base url.
        assertEquals(Arrays.asList("initViews", "Pat", app.server.root() + "assets/"), app.awaitCall("initViews"));
    }
}
