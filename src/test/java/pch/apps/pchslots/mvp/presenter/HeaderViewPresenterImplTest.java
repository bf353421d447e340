/*
 * Checks that the header presenter, once init runs, hands its view four URLs built on the server
 * root: terms, privacy, the ad-preference page carrying the stored advertising id as aid, and
 * do-not-sell. A real app data service feeds both the presenter and its ad-preference use case.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCaseImpl;
import pch.apps.pchslots.mvp.view.HeaderView;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;

/** The header's links are the app data's terms, privacy and do-not-sell pages and its ad-preference page. */
@RunWith(RobolectricTestRunner.class)
public class HeaderViewPresenterImplTest {

    private ServerSessionFixture app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theHeaderGetsTheLegalPagesOfTheAppData() throws Exception {
        app = new ServerSessionFixture();
        // The advertising id is stored before init, since the ad-preference URL is expected to
        // carry it.
        app.appPref.setGAID("38400000-8cf0-11bd-b23e-10b96e40000d");
        // This is the real service rather than the fixture's proxy, which throws for every method
        // but two.
        AppDataService appData = app.appDataService();
        HeaderViewPresenterImpl presenter = new HeaderViewPresenterImpl(appData,
                new ShowAdPreferenceUseCaseImpl(appData, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication()), app.log),
                app.actionPathHelper);
        presenter.attachView(app.view(HeaderView.class));
        presenter.init();
        String root = app.server.root();
        assertEquals(Arrays.asList("initConfig", root + "info/terms", root + "info/privacy",
                root + "info/adpreferences?aid=38400000-8cf0-11bd-b23e-10b96e40000d", root + "info/donotsell"),
                app.awaitCall("initConfig"));
    }
}
