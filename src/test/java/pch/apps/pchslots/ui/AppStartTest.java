package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pch.apps.pchslots.R;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.persistence.LocalGameServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.server.GameServer;

/**
 * The start: the launcher, through the app's own graph, hands over to the main screen (J01), whose
 * splash initialises the app against the server and shows a new user the guest screen (J02, J20).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final TestScheduler time = new TestScheduler();
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        RxJavaHooks.setOnComputationScheduler(s -> time);
        RxJavaHooks.setOnIOScheduler(s -> time);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void launcherOpensTheMainScreenWhoseSplashLeadsAGuestToTheUnrecognizedScreen() throws Exception {
        // This host has no Play services: the advertising id it would give is the one stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("GAID", "38400000-8cf0-11bd-b23e-10b96e40000d").commit();
        AppsFlyerLib.getInstance().unregisterConversionListener();
        BlankLaunchingActivity launcher = Robolectric.buildActivity(BlankLaunchingActivity.class).setup().get();
        time.advanceTimeBy(11, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaHooks.reset();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.navigation));

        AppsFlyerConversionListener attribution = null;
        for (int i = 0; i < 200 && attribution == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            attribution = ServerSessionFixture.appsFlyerConversionListener();
        }
        attribution.onConversionDataFail("AppsFlyer's servers are not reachable here");
        Fragment content = null;
        for (int i = 0; i < 200 && content == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            content = main.getSupportFragmentManager().findFragmentById(R.id.content);
        }
        assertEquals("UNRECOGNIZED", content.getTag());
    }
}
