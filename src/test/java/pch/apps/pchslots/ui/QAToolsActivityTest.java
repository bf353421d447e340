/*
 * Drives the QA tools screen under Robolectric. It first routes the timer service binding to a
 * real binder, then builds the activity. It taps the ad toggle and then the platform button, and
 * checks both the stored preferences and what the screen shows. The preferences are read through a
 * separate AppPrefImpl on the same application, so the asserts see what the taps stored.
 */
package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.services.timer.TimerService;

/** The QA tools switch the ads off and the client version to the alpha one, stored for the next start. */
@RunWith(RobolectricTestRunner.class)
public class QAToolsActivityTest {

    @Test
    public void adsToggleAndAlphaPlatformAreStored() {
        // The screen binds the timer service, which runs in the app's process.
        Application app = RuntimeEnvironment.getApplication();
        Intent timer = new Intent(app, TimerService.class);
        // Robolectric does not start services on bindService, so this registers the binder of a
        // created TimerService for that intent. The activity's bind call then gets a working
        // binder when setup() runs it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(timer, new ComponentName(app, TimerService.class),
                Robolectric.buildService(TimerService.class, timer).create().get().onBind(timer));
        QAToolsActivity activity = Robolectric.buildActivity(QAToolsActivity.class).setup().get();
        AppPrefImpl prefs = new AppPrefImpl(RuntimeEnvironment.getApplication());
        TextView info = activity.findViewById(R.id.tvCurrentInfo);
        // The info text is captured before any tap, so the last assert can show that switching to
        // the alpha platform changed it.
        String before = info.getText().toString();

        activity.findViewById(R.id.btnAdToggle).performClick();
        assertTrue(prefs.getDisableAds());
        assertEquals(activity.getString(R.string.dev_tools_disable_ads),
                ((TextView) activity.findViewById(R.id.btnAdToggle)).getText().toString());

        activity.findViewById(R.id.btnPlatform).performClick();
        assertTrue(prefs.getPlatformAlphaEnabled());
        assertFalse(before.equals(info.getText().toString()));
    }
}
