/*
 * Runs one MRAID offer through the controller and builds the offer viewer activity from the intent
 * it starts. It then calls the session's MRAID bridge in turn, as the ad page would, checking each
 * call's effect on the viewer activity. A web URL is loaded in an in-app browser, and a tel: URL
 * leaves as a view intent. An orientation request sets the activity's requested orientation, and a
 * calendar event becomes an insert intent. A failed picture save shows a toast, and close both
 * finishes the viewer and tells the core script the ad was dismissed.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import app.ad.presentation.CoreWebController;
import app.ad.presentation.DraraTixController;
import app.ad.viewcontroller.ActiveSessionHolder;
import app.cache.media.JsBridge;
import com.draratix.android.R;
import com.draratix.android.sdk.consent.ConsentStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import video.overlay.WebViewWithClosableNavBar;

/** The core script's showMraidOffer call and the ad's MRAID calls are made by the test. */
@RunWith(RobolectricTestRunner.class)
public class MraidBridgeTest {

    @Test
    public void mraidCallsReachTheOfferViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DraraTixController controller = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        controller.getApplicationModule().getPresentationController().showMraidOffer(
                "{\"id\":\"ad-9\",\"type\":\"mraid\",\"show_close_button\":true,"
                        + "\"catalog_frame_url\":\"http://127.0.0.1:8080/embedded_offers/player\"}",
                "{}", "bonus", 0L, "{\"uid\":\"user-1\"}");
        // Idling runs the posted start of the viewer, so its intent can be read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        DraraTixOfferViewerActivity activity =
                Robolectric.buildActivity(DraraTixOfferViewerActivity.class, started).setup().get();
        // The bridge is read from the global session holder after the viewer is set up, so it
        // belongs to the offer just shown.
        JsBridge mraid = ActiveSessionHolder.INSTANCE.getOfferViewerModule().getMraidJSInterface();

        mraid.open("https://example.com/landing");
        ViewGroup container = activity.findViewById(R.id.draratix_offer_container);
        // The browser is taken as the container's last child, the view added most recently.
        WebViewWithClosableNavBar browser =
                (WebViewWithClosableNavBar) container.getChildAt(container.getChildCount() - 1);
        assertEquals("https://example.com/landing", shadowOf(browser.getWebView()).getLastLoadedUrl());

        // A non-web scheme is not loaded in-app; it goes out as an ACTION_VIEW intent carrying the
        // same URI.
        mraid.open("tel:5551234");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:5551234"), dial.getData());

        // With orientation change disallowed and "landscape" forced, the activity asks for sensor
        // landscape, so either landscape side is allowed.
        mraid.setOrientationProperties(false, "landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // The description becomes the event title, and a weekly recurrence with interval 2 becomes
        // the RRULE "FREQ=WEEKLY;INTERVAL=2".
        mraid.createCalendarEvent("{\"description\":\"Big sale\",\"start\":\"2026-12-24\","
                + "\"recurrence\":{\"frequency\":\"weekly\",\"interval\":2}}");
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Big sale", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("FREQ=WEEKLY;INTERVAL=2", event.getStringExtra(CalendarContract.Events.RRULE));

        // The save runs off the main thread; the loop idles the main looper up to 300 rounds of 10
        // ms until a toast appears, and the assertion expects the failure text.
        mraid.storePicture("http://127.0.0.1:1/picture.png");
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Picture could not be saved", ShadowToast.getTextOfLatestToast());

        // Close must both finish the viewer and evaluate adDismissed(true) in the core script's
        // web view.
        mraid.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        CoreWebController core = (CoreWebController) controller.getApplicationModule().getJsEngine();
        assertEquals("HYPRPresentationController.adDismissed(true);",
                shadowOf(core.getWebview()).getLastEvaluatedJavascript());
        controller.release();
    }
}
