package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.LocalGameServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.server.GameServer;

/** The start: the launcher, through the app's own graph, hands over to the main screen (J01). */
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
    public void launcherOpensTheMainScreen() {
        BlankLaunchingActivity launcher = Robolectric.buildActivity(BlankLaunchingActivity.class).setup().get();
        time.advanceTimeBy(11, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.navigation));
    }
}
