/*
 * Starts SimpleWebViewActivity with url, id and storeRedirectCp extras and passes two URLs to
 * onGameUrl. A URL under the game page is expected to be left alone: the method returns false and
 * the activity keeps running. A URL carrying SpectrumPathRes is expected to be consumed. The
 * activity then finishes with RESULT_OK and an intent holding the query values and the extras it
 * started with.
 */
package pch.apps.pchslots.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The internal web game returns its path result, the game id and the store-redirect path to
 * MainActivity (request 805), and SpectrumData reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewActivityTest {

    @Test
    public void gameEndLinkReturnsPathResultWithGameData() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/game").putExtra("id", "42").putExtra("storeRedirectCp", "STORE_CP");
        ActivityController<SimpleWebViewActivity> controller = Robolectric.buildActivity(SimpleWebViewActivity.class, start).setup();
        SimpleWebViewActivity activity = controller.get();

        assertFalse(activity.onGameUrl("http://127.0.0.1/game/level2"));
        assertFalse(activity.isFinishing());

        // SpectrumPathRes comes back as the int 3, email and gmt as strings from the query, and
        // the "id" extra as "gameID".
        assertTrue(activity.onGameUrl("http://127.0.0.1/done?SpectrumPathRes=3&email=a@b.c&gmt=G1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("SpectrumPathRes", -1));
        assertEquals("42", result.getStringExtra("gameID"));
        assertEquals("STORE_CP", result.getStringExtra("storeRedirectCp"));
        assertEquals("a@b.c", result.getStringExtra("email"));
        assertEquals("G1", result.getStringExtra("gmt"));
    }

    /**
     * Wraps Robolectric's shadowOf to read the result code and intent the activity set when
     * finishing.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
