/*
 * Shows a web traffic offer and drives it the way its page and the core script would. Before each
 * test, showSeltanexOffer opens the viewer activity and takes the offer WebView from the
 * container. The first test walks two sites with a two-second minimum, checking the header, the
 * visit and time-spent reports, and that Finish rewards, dismisses and closes. The second makes
 * the offer page fail to load and checks that the error dialog ends the ad. A shadow WebView
 * records every script the SDK evaluates, and call() reads the reports' arguments back out of
 * those scripts.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import app.ad.presentation.DraraTixController;
import com.draratix.android.R;
import com.draratix.android.sdk.consent.ConsentStatus;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web traffic offer. The core script's showSeltanexOffer call and the offer page's startSeltanex
 * are made by the test; the scripts the SDK sends back to its core script are recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DraraTixSeltaNexViewControllerTest.RecordingWebView.class)
public class DraraTixSeltaNexViewControllerTest {

    /**
     * Replaces Robolectric's WebView shadow for this class, so every WebView, the core one
     * included, records the scripts it evaluates before handling them as usual.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadows; copy-on-write so call() can iterate
         * while scripts are added from another thread.
         */
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private DraraTixOfferViewerActivity activity;
    private WebView web;

    @Before
    public void showSeltaNexOffer() {
        // The list outlives each test, so it is emptied before the next offer is shown.
        RecordingWebView.scripts.clear();
        Application app = RuntimeEnvironment.getApplication();
        DraraTixController sdk = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        // show_close_button and catalog_frame_url configure the viewer; the offer page is never
        // served, which the error test relies on.
        sdk.getApplicationModule().getPresentationController().showSeltanexOffer(
                "{\"id\":\"wt-1\",\"type\":\"web_traffic\",\"show_close_button\":true,"
                        + "\"catalog_frame_url\":\"http://127.0.0.1:8080/embedded_offers/offer\"}",
                "{}", 0L, "{}");
        idle();
        activity = Robolectric.buildActivity(DraraTixOfferViewerActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // The offer's WebView is the first child of the container.
        web = (WebView) ((ViewGroup) activity.findViewById(R.id.draratix_offer_container)).getChildAt(0);
    }

    @Test
    public void sitesShownInTurnThenFinishPaysAndCloses() throws Exception {
        DraraTixSeltaNexViewController controller = (DraraTixSeltaNexViewController) activity.getViewController();
        View header = activity.findViewById(R.id.draratix_header);
        // Two sites, each to be shown for at least time_on_site, 2 s; sharing_id s-1 is the first
        // argument of every report checked below.
        controller.startSeltanex("{\"sharing_id\":\"s-1\",\"urls\":[\"http://127.0.0.1:1/a\",\"http://127.0.0.1:1/b\"],"
                + "\"time_on_site\":2}");
        idle();
        assertEquals("http://127.0.0.1:1/a", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("1/2", ((TextView) header.findViewById(R.id.draratix_page_count)).getText().toString());
        // A visit event is reported as soon as a site starts loading, with the site's URL as its
        // second argument.
        assertEquals("http://127.0.0.1:1/a", call("HYPREventController.sendSeltaNexVisitEvent(", 0).getString(1));

        // The page load is reported by hand; the spinner hides, but Next stays hidden until the 2
        // s have passed.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:1/a");
        assertEquals(View.GONE, header.findViewById(R.id.draratix_progress_spinner).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.draratix_next).getVisibility());
        // idleFor moves the main looper's clock 2 s forward without real waiting, which is what
        // reveals Next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, header.findViewById(R.id.draratix_next).getVisibility());

        // Moving on reports the time spent on the first site before loading the second.
        header.findViewById(R.id.draratix_next).performClick();
        idle();
        assertEquals("http://127.0.0.1:1/b", shadowOf(web).getLastLoadedUrl());
        assertEquals("2/2", ((TextView) header.findViewById(R.id.draratix_page_count)).getText().toString());
        JSONObject first = timeSpent(0);
        assertEquals("loaded", first.getString("reason"));
        // The first site had 2 s in the foreground and none in the background, within a tolerance
        // of 0.1 s.
        assertEquals(2.0, first.getJSONObject("time_on_page").getDouble("foreground"), 0.1);
        assertEquals(0.0, first.getJSONObject("time_on_page").getDouble("background"), 0.1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // On the last site Next stays hidden even after 2 s, so only Finish is left.
        assertEquals(View.GONE, header.findViewById(R.id.draratix_next).getVisibility());
        header.findViewById(R.id.draratix_finish).performClick();
        idle();
        // Finishing reports the last site's time with reason "closed", then rewards and dismisses
        // the ad and closes the viewer.
        assertEquals("closed", timeSpent(1).getString("reason"));
        assertTrue(RecordingWebView.scripts.contains("HYPRPresentationController.adRewarded();"));
        assertTrue(RecordingWebView.scripts.contains("HYPRPresentationController.adDismissed(true);"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageThatFailsToLoadEndsTheAdThroughTheErrorDialog() {
        // A load error for the offer page itself is enough to open the error dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED",
                "http://127.0.0.1:8080/embedded_offers/offer");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button ends the ad: the viewer finishes and the script is told the ad was
        // dismissed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(RecordingWebView.scripts.contains("HYPRPresentationController.adDismissed(true);"));
    }

    /** The payload of the nth time-spent report. */
    private static JSONObject timeSpent(int n) throws Exception {
        // The report's second argument is a JSON string, so it is parsed a second time into an
        // object.
        return new JSONObject(call("HYPREventController.sendSeltaNexTimeSpent(", n).getString(1));
    }

    /** The arguments of the nth call of [function], which may come from the event controller's thread. */
    private static JSONArray call(String function, int n) throws Exception {
        List<String> calls = new java.util.ArrayList<>();
        // Polls up to 200 times 10 ms, rebuilding the matching list each round, until call n
        // exists; if it never does, calls.get(n) below throws.
        for (int i = 0; i < 200 && calls.size() <= n; i++) {
            Thread.sleep(10);
            idle();
            calls.clear();
            for (String script : RecordingWebView.scripts) {
                if (script.startsWith(function)) calls.add(script);
            }
        }
        String script = calls.get(n);
        // Everything between the function name and the last ")" is the argument list, so wrapping
        // it in brackets makes it a JSON array.
        JSONArray args = new JSONArray("[" + script.substring(function.length(), script.lastIndexOf(')')) + "]");
        // Every report must carry the sharing id from startSeltanex as its first argument.
        assertEquals("s-1", args.getString(0));
        return args;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
