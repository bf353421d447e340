/*
 * Drives the sweepstakes wall presenter with JDK dynamic proxies in place of its collaborators.
 * The app data service answers a manager built from inline JSON, the action helper and the view
 * append what they receive to one shared calls list, and the start-event use case completes at
 * once. Setup swaps the RxJava schedulers for trampoline, so the load runs on the test thread and
 * the list can be checked right after the calls. Teardown resets the schedulers for other tests.
 */
package pch.apps.pchslots.mvp.presenter.sweeps;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.use_cases.game.SweepWallStartSweepEventUseCase;
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetAllAvailableSweepstakesUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake;
import pch.apps.pchslots.mvp.view.sweeps.SweepstakesWallView;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;

/** The wall lists the open sweepstakes of the app data, or its empty state, and a tap runs the sweep's path. */
public class SweepstakesWallPresenterImplTest {

    /**
     * Shared by the helper proxy and the view proxy, so its order is the order in which the
     * presenter reached them.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        // Every method of the interface is routed to the handler; a handler returning null from a
        // method with a primitive return type would throw on unboxing, so these handlers only suit
        // methods returning objects or void.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /**
     * Each status becomes one content entry named SWEEPS_ plus its index, so presenter(3, 0) gives
     * SWEEPS_0 with status 3 and SWEEPS_1 with status 0; both are named in the config's Sweeps
     * list and both carry one FSSweeps action with a rectangle image.
     */
    private SweepstakesWallPresenterImpl presenter(int... statuses) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < statuses.length; i++) {
            // A comma goes before every entry except the first, so the Content array stays valid
            // JSON.
            content.append(i == 0 ? "" : ",").append("{\"Name\":\"SWEEPS_").append(i).append("\",\"Status\":").append(statuses[i])
                    .append(",\"Actions\":[{\"Name\":\"a\",\"ActionName\":\"SubscreenController-FSSweeps\",\"pch_app_image_rectangle\":\"img/s.png\"}]}");
        }
        AppLoadManager manager = new AppLoadManager();
        manager.init(new Gson().fromJson("{\"GameData\":{\"AppData\":{\"AppId\":\"SLT-2026121416\",\"BaseUrl\":\"http://127.0.0.1/assets/\","
                + "\"V26Config\":{\"General\":{\"Sweeps\":[\"SWEEPS_0\",\"SWEEPS_1\"]},\"Screens\":[]}},\"Content\":[" + content + "]}}",
                AppLoadResult.class));
        // Any method called on the service answers a one-item RxJava 1 observable of the same
        // manager.
        AppDataService appData = proxy(AppDataService.class, (p, m, a) -> rx.Observable.just(manager));
        ActionPathHelper helper = proxy(ActionPathHelper.class, (p, m, a) -> {
            // Logs the method name and its first argument, for example performPathAction SWEEPS_1.
            calls.add(m.getName() + " " + a[0]);
            return null;
        });
        SweepWallStartSweepEventUseCase startEvent = proxy(SweepWallStartSweepEventUseCase.class, (p, m, a) -> rx.Completable.complete());
        SweepstakesWallPresenterImpl presenter = new SweepstakesWallPresenterImpl(helper, new GetAllAvailableSweepstakesUseCaseImpl(appData), startEvent);
        presenter.attachView(proxy(SweepstakesWallView.class, (p, m, a) -> {
            // refreshList is flattened to one tile entry per content path. Progress dialog calls
            // are dropped, so the expected lists don't depend on them, and every other view method
            // is logged by name.
            if (m.getName().equals("refreshList")) {
                for (Object s : (List<?>) a[0]) calls.add("tile " + ((Sweepstake) s).getContentPathName());
            } else if (!m.getName().contains("ProgressDialog")) {
                calls.add(m.getName());
            }
            return null;
        }));
        return presenter;
    }

    @Before
    public void setUp() {
        // Work the presenter schedules on io or on the main thread then runs in place on the
        // calling thread, so loadSweepstakes has finished when it returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both the init hook and the runtime main-thread hook are set, because this test runs on a
        // plain JVM without an Android looper.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listsTheOpenSweepsAndATapRunsItsPath() {
        // SWEEPS_0 has status 3 and SWEEPS_1 has status 0; the expected tiles hold only SWEEPS_1,
        // so a status of 3 is filtered out of the wall.
        SweepstakesWallPresenterImpl wall = presenter(3, 0);
        wall.loadSweepstakes(null);
        wall.onItemClicked("SWEEPS_1");

        // The tile is logged before the path action because the load fills the list before the
        // tap, and refreshList is the only view call the load logs.
        assertEquals("[tile SWEEPS_1, performPathAction SWEEPS_1]", calls.toString());
    }

    @Test
    public void allSweepsEnteredShowsTheEmptyState() {
        // With every sweep at status 3, the presenter calls the empty-state method and logs no
        // tile.
        presenter(3, 3).loadSweepstakes(null);

        assertEquals("[showNoSweepsTakesAvailable]", calls.toString());
    }
}
