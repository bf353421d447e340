/*
 * Tests the home presenter's swipe refresh against an app load parsed from inline JSON, whose
 * SLOTS screen lists the given content items. Every collaborator is a dynamic proxy. The session
 * answers every method with a Single of a token and app data answers with an Observable of the
 * manager, while the action path helper and the view both log "method argument" strings into
 * calls. The IO scheduler hook is swapped for the immediate scheduler so background work runs
 * inline, and one idle of the main looper then flushes whatever the presenter posts there. The
 * hooks are reset after each test.
 */
package pch.apps.pchslots.mvp.presenter.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.log.LogService;
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase;
import pch.apps.pchslots.mvp.view.home.HomeView;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Play runs the first content path of the app load's SLOTS screen; without one the view gets an error. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterImplTest {

    /**
     * Combined, ordered log from the action path helper and the view; each test compares its full
     * string form.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /**
     * slotsItems is spliced into the SLOTS screen's Items array, so "" yields an empty array. The
     * Content section always defines SLOTS_TODAY with status 0 and no actions.
     */
    private HomePresenterImpl presenter(String slotsItems) {
        AppLoadManager manager = new AppLoadManager();
        manager.init(new Gson().fromJson("{\"GameData\":{\"AppData\":{\"AppId\":\"SLT-2026121416\",\"BaseUrl\":\"http://127.0.0.1/assets/\","
                + "\"V26Config\":{\"Screens\":[{\"Name\":\"SLOTS\",\"Content\":{\"Items\":[" + slotsItems + "]}}]}},"
                + "\"Content\":[{\"Name\":\"SLOTS_TODAY\",\"Status\":0,\"Actions\":[]}]}}", AppLoadResult.class));
        // Whatever session method is called, this proxy returns the same
        // Single.just("access-token").
        SessionService session = proxy(SessionService.class, (p, m, a) -> rx.Single.just("access-token"));
        AppDataService appData = proxy(AppDataService.class, (p, m, a) -> rx.Observable.just(manager));
        // Logs the method name with its first argument, so the log reads as "performPathAction
        // SLOTS_TODAY" in the first test.
        ActionPathHelper helper = proxy(ActionPathHelper.class, (p, m, a) -> {
            calls.add(m.getName() + " " + a[0]);
            return null;
        });
        // The tournament, pending-end-game and log proxies return null for everything.
        HomePresenterImpl presenter = new HomePresenterImpl(helper, appData, session, proxy(TournamentService.class, (p, m, a) -> null),
                new MyTrueTime(), proxy(CheckForPendingEndGameUseCase.class, (p, m, a) -> null), proxy(LogService.class, (p, m, a) -> null));
        presenter.attachView(proxy(HomeView.class, (p, m, a) -> {
            // Arguments are null for no-argument methods, so those are logged by name alone.
            calls.add(m.getName() + (a == null ? "" : " " + a[0]));
            return null;
        }));
        return presenter;
    }

    @Before
    public void setUp() {
        // Work scheduled on Schedulers.io() runs immediately on the calling thread instead, so one
        // main-looper idle is enough and no polling is needed.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void playRunsTheFirstSlotsPath() {
        presenter("{\"ActionPath\":\"SLOTS_TODAY\"}").onSwipeRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry is expected: the helper runs the path named by the first item's
        // ActionPath, and the view is not called.
        assertEquals("[performPathAction SLOTS_TODAY]", calls.toString());
    }

    @Test
    public void playWithoutASlotsPathShowsTheNoContentError() {
        presenter("").onSwipeRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // With no items, the only entry is showError with the error_no_content_path resource id;
        // the helper is never asked to run a path.
        assertEquals("[showError " + pch.apps.pchslots.R.string.error_no_content_path + "]", calls.toString());
    }
}
