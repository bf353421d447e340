/*
 * These tests drive the presenter with real use cases over shared preferences and a real service.
 * Dynamic proxies stand in for the action helper, the config use case and the view. The view proxy
 * records the first argument of showSelectedServer and showExceptionDialog in a shared list, and
 * each test polls until something lands there. After each test, tearDown puts the static server
 * selection back to local, so a test that picks QA does not leak into later ones.
 */
package pch.apps.pchslots.mvp.presenter.config_launcher.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherServiceImpl;
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server;
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.GetConfigLauncherMainMenuConfigUseCase;
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetSaveResponsesUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetServerUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.GetLoggedExceptionsUseCaseImpl;
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherMainMenuView;
import pch.apps.pchslots.persistence.dao.config_launcher.ConfigLauncherDAOImpl;
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCacheImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.cons.Constants;

/** Config launcher: the picked server is stored for the next start and shown as selected; the exceptions of the last hour are listed. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLauncherMainMenuPresenterImplTest {

    /**
     * These are the arguments the view was asked to show, in arrival order; every test reads the
     * first.
     */
    private final List<Object> shown = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        // Any call on a proxy does nothing and returns null, apart from the recording below.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Calls are matched by method name only, so any overload of either name is recorded
            // too.
            if (m.getName().equals("showSelectedServer") || m.getName().equals("showExceptionDialog")) shown.add(a[0]);
            return null;
        });
    }

    @After
    public void tearDown() {
        // Server.LOCAL's root is mutable shared state, so it is reset along with the selected
        // server.
        Server.LOCAL.setRoot("http://127.0.0.1:8080/");
        Constants.Urls.setServer(Server.LOCAL);
    }

    /**
     * The same preferences back both SetServerUseCaseImpl and the service's DAO, so a server
     * stored by one is read back through the other.
     */
    private final AppPrefImpl prefs = new AppPrefImpl(RuntimeEnvironment.getApplication());
    private final ConfigLauncherServiceImpl service = new ConfigLauncherServiceImpl(new ConfigLauncherDAOImpl(prefs),
            new ExceptionCacheImpl(RuntimeEnvironment.getApplication(), new Gson()));

    /**
     * The view is attached before anything is asked of the presenter, so its results have
     * somewhere to go.
     */
    private ConfigLauncherMainMenuPresenterImpl presenter() {
        ConfigLauncherMainMenuPresenterImpl presenter = new ConfigLauncherMainMenuPresenterImpl(proxy(ActionPathHelper.class),
                proxy(GetConfigLauncherMainMenuConfigUseCase.class), new SetServerUseCaseImpl(prefs),
                new SetSaveResponsesUseCaseImpl(service), new GetLoggedExceptionsUseCaseImpl(service));
        presenter.attachView(proxy(ConfigLauncherMainMenuView.class));
        return presenter;
    }

    /**
     * This polls for up to 5000 ms, idling the main looper to run posted work and sleeping 10 ms
     * to let other threads progress. On timeout it returns quietly, and the next shown.get(0)
     * fails instead.
     */
    private void untilShown() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void setServerStoresTheServerThenShowsIt() throws Exception {
        presenter().setServer(Server.QA);
        untilShown();

        assertEquals(Server.QA, shown.get(0));
        // Reading the stored config back shows that the server was persisted, not just displayed.
        assertEquals(Server.QA, service.getServerConfig().blockingGet());
    }

    @Test
    public void theLoggedExceptionsOfTheLastHourAreShownAndOlderOnesDropped() throws Exception {
        long now = System.currentTimeMillis();
        // The cache is seeded through its file: one entry 7,200,000 ms (two hours) old and one
        // 60,000 ms old, so only the second falls inside the last hour.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "LOGGED_EXCEPTIONS").toPath(),
                ("[{\"timestamp\":" + (now - 2 * 3600_000L) + ",\"message\":\"old failure\"},"
                        + "{\"timestamp\":" + (now - 60_000L) + ",\"message\":\"recent failure\"}]").getBytes(StandardCharsets.UTF_8));

        presenter().loadLoggedExceptions();
        untilShown();

        // The dialog receives the listing as a single string.
        String listed = (String) shown.get(0);
        // Passing the listing as the message shows its full text when the check fails.
        assertTrue(listed, listed.contains("recent failure"));
        assertFalse(listed, listed.contains("old failure"));
    }
}
