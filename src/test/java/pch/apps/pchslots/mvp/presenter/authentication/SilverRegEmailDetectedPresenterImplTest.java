/*
 * Builds the silver-email presenter on the fixture's app data and session and asks it to mandate a
 * password for a silver address. The test checks that the view is told the address and that the
 * local server recorded a mail to it holding the reset link.
 */
package pch.apps.pchslots.mvp.presenter.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.authentication.SilverRegEmailDetectedView;

/** Silver account detected: the mandate-password mail carries the app data's set-password link. */
@RunWith(RobolectricTestRunner.class)
public class SilverRegEmailDetectedPresenterImplTest {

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
    public void mandatePasswordMailsTheSilverUser() throws Exception {
        SilverRegEmailDetectedPresenterImpl presenter =
                new SilverRegEmailDetectedPresenterImpl(app.appData, app.session, app.actionPathHelper);
        presenter.attachView(app.view(SilverRegEmailDetectedView.class));

        presenter.mandatePassword("silver@example.com");

        // Success echoes the address back to the view.
        assertEquals(Arrays.asList("onSuccess", "silver@example.com"), app.nextViewCall());
        // The server keeps the last mail per address; its body starts with the reset link and a
        // GMT parameter.
        assertTrue(app.server.mailTo("silver@example.com").startsWith("https://support.slots.example/resetpassword?GMT="));
    }
}
