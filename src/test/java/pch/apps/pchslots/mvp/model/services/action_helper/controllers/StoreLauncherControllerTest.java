/*
 * Runs StoreLauncherController with a real Robolectric activity wrapped in ActivityHandler and an
 * action built by hand. The activity it starts is then read back from the activity's shadow. The
 * presenter is a dynamic proxy that returns null from every method, so the controller's effect is
 * judged only by the started intent.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.lang.reflect.Proxy;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;

/** The upgrade dialog's store action opens the app's page in the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreLauncherControllerTest {

    @Test
    public void theStoreActionOpensTheAppsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoreLauncherController controller = new StoreLauncherController(new ActivityHandler(activity), new AppPrefImpl(activity.getApplication()));
        Action action = new Action();
        // Only the controller constant and action name are set; the rest of the Action stays as
        // constructed.
        action.set_actionController(ActionControllerFactory.STORE_LAUNCHER_CONTROLLER);
        action.set_actionName("StoreLauncherController-Upgrade");

        Presenter<?> presenter = (Presenter<?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Presenter.class},
                (proxy, method, args) -> null);

        // An empty AppLoadManager is enough, as the result is checked only through the started
        // intent.
        controller.execute(action, presenter, new AppLoadManager());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected URI is built from the test activity's own package name, so the check holds
        // whatever application id the test runs under.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
    }
}
