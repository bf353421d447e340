/*
 * Checks, under Robolectric, that the config-launcher presenter's setServer both stores the chosen
 * server and reports it to the view. Real preferences, DAO, exception cache and service are wired
 * together. The action helper, the config use case and the view are dynamic proxies that only
 * record showSelectedServer arguments into a shared list. The test polls the main looper until
 * that list fills, then reads the stored server back through the service. Teardown restores the
 * LOCAL root and the global server so later tests start from the default.
 */
package pch.apps.pchslots.mvp.presenter.config_launcher.main_menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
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

/** Config launcher: the picked server is stored for the next start and shown as selected. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLauncherMainMenuPresenterImplTest {

    /**
     * First arguments of every showSelectedServer call, in order; the wait loop below ends as soon
     * as this is non-empty.
     */
    private final List<Object> shown = new ArrayList<>();

    /**
     * Generic, so one helper fakes the action helper, the config use case and the view alike.
     */
    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        // Every proxied method returns null, and only showSelectedServer leaves a trace (its first
        // argument goes into shown).
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("showSelectedServer")) shown.add(a[0]);
            return null;
        });
    }

    @After
    public void tearDown() {
        // Server.LOCAL's root and the server held by Constants.Urls are static state, so leaving
        // QA set here would carry into other tests in the same JVM.
        Server.LOCAL.setRoot("http://127.0.0.1:8080/");
        Constants.Urls.setServer(Server.LOCAL);
    }

    @Test
    public void setServerStoresTheServerThenShowsIt() throws Exception {
        AppPrefImpl prefs = new AppPrefImpl(RuntimeEnvironment.getApplication());
        ConfigLauncherServiceImpl service = new ConfigLauncherServiceImpl(new ConfigLauncherDAOImpl(prefs),
                new ExceptionCacheImpl(RuntimeEnvironment.getApplication(), new Gson()));
        ConfigLauncherMainMenuPresenterImpl presenter = new ConfigLauncherMainMenuPresenterImpl(proxy(ActionPathHelper.class),
                proxy(GetConfigLauncherMainMenuConfigUseCase.class), new SetServerUseCaseImpl(prefs),
                new SetSaveResponsesUseCaseImpl(service), new GetLoggedExceptionsUseCaseImpl(service));
        presenter.attachView(proxy(ConfigLauncherMainMenuView.class));

        // The result may only reach the view after main-looper work. The loop therefore runs
        // pending main-looper tasks and sleeps 10 ms until showSelectedServer has been seen, or
        // until 5 seconds have passed.
        presenter.setServer(Server.QA);
        long end = System.currentTimeMillis() + 5000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // If the 5 seconds run out with nothing recorded, get(0) throws IndexOutOfBoundsException
        // and the test fails there.
        assertEquals(Server.QA, shown.get(0));
        // Reads back through the service built on the same prefs, proving the server was persisted
        // and not only displayed; blockingGet waits for the value.
        assertEquals(Server.QA, service.getServerConfig().blockingGet());
    }
}
