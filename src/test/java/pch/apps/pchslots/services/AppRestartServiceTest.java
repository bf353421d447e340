/*
 * Runs AppRestartService's intent handler once under Robolectric and checks three effects that the
 * shadows record: a stop request for TimerService, a started BlankLaunchingActivity, and a kill of
 * the current process id.
 */
package pch.apps.pchslots.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import pch.apps.pchslots.services.timer.TimerService;
import pch.apps.pchslots.ui.BlankLaunchingActivity;

/** The restart stops the timer service, ends the app's process and opens the launcher again. */
@RunWith(RobolectricTestRunner.class)
public class AppRestartServiceTest {

    @Test
    public void theRestartStopsTheTimerEndsTheProcessAndRelaunches() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AppRestartService.class);
        // create() runs the service's onCreate first, so the handler acts on a created service.
        // onHandleIntent is then called directly on the test thread, so every effect is already
        // recorded when the assertions read the shadow application and ShadowProcess.
        AppRestartService service = Robolectric.buildIntentService(AppRestartService.class, intent).create().get();
        service.onHandleIntent(intent);
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BlankLaunchingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
