/*
 * Checks the launch presenter's wait for the A/B-test SDK without a real clock. Computation work
 * runs on a TestScheduler that the test advances by hand, IO work runs at once, and main-thread
 * work runs when the main looper is idled. A proxy app data records each updateABTestStatus
 * argument, and the view counts proceedToNextInitStep calls. The presenter must proceed exactly
 * once: with true one virtual second after the ready event, or with false once the clock passes
 * nine seconds with no event.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pch.apps.pchslots.eventbus.AppInitEventBus;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.view.LaunchingView;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The launch waits for the A/B-test SDK, then moves on with A/B testing on, or off after a timeout. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPresenterImplTest {

    /**
     * Virtual clock: nothing scheduled on it runs until advanceTimeBy moves it forward.
     */
    private final TestScheduler time = new TestScheduler();
    /**
     * One entry per updateABTestStatus call, so a duplicate or missing update shows in the list
     * size.
     */
    private final List<Boolean> abTestStatus = new ArrayList<>();
    private int proceeded;
    private LaunchPresenterImpl presenter;

    @Before
    public void setUp() {
        // These hooks are global to RxJava, which is why tearDown resets them.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> time);
        AppDataService appData = (AppDataService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppDataService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("updateABTestStatus")) abTestStatus.add((Boolean) args[0]);
                    // The client version is the only value the proxy answers; every other method
                    // returns null.
                    return method.getName().equals("getClientVersion") ? "2.1.1" : null;
                });
        ActionPathHelper paths = (ActionPathHelper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionPathHelper.class},
                (proxy, method, args) -> null);
        presenter = new LaunchPresenterImpl(paths, appData);
        presenter.attachView(new LaunchingView() {
            @Override
            public void proceedToNextInitStep() {
                proceeded++;
            }

            @Override
            public void showError(int errorResId) {
            }

            @Override
            public void showError(int errorResId, String btnText, Function0<Unit> action) {
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the real schedulers, so later tests are unaffected by the virtual clock.
        RxJavaHooks.reset();
    }

    @Test
    public void proceedsWithAbTestingOnOnceTheSdkIsReady() {
        presenter.waitForLeanplumReady();
        presenter.init();
        // The ready event is posted after both calls, so the presenter is already listening for
        // it.
        AppInitEventBus.getInstance().post(new AppInitEventBus.AppInitEvent(true), "test");
        shadowOf(Looper.getMainLooper()).idle();
        // The ready event alone does not proceed, because the next step still waits on the virtual
        // clock.
        assertEquals(0, proceeded);

        // One virtual second releases the step, which records true exactly once.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, proceeded);
        assertEquals(Collections.singletonList(true), abTestStatus);
    }

    @Test
    public void proceedsWithAbTestingOffAfterTenSeconds() {
        presenter.waitForLeanplumReady();
        presenter.init();
        // Nine seconds with no ready event are not yet enough to give up.
        time.advanceTimeBy(9, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, proceeded);

        // At 11 s in total the timeout has passed, so the presenter proceeds once, with false.
        time.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, proceeded);
        assertEquals(Collections.singletonList(false), abTestStatus);
    }
}
