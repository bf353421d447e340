/*
 * Shows a VAST offer through a fresh controller and builds the offer viewer activity from the
 * intent it starts. It feeds the video a local file and waits until the view controller has set
 * that file as the video URI. It then marks the video 30000 ms long and prepared, so each test
 * begins with playback started. Tests move playback with playTo, which seeks and then advances the
 * main looper. They then read the overlay's views, or the request lines that reach the local
 * server through server.next.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import app.ad.presentation.DraraTixController;
import com.draratix.android.R;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.AdServerStandIn;
import java.io.File;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * A VAST offer's video under its overlay: skip, learn more and completion, each reported to the
 * ad's tracking urls, and the viewing's durations, reported to the ad server (a server on this
 * machine stands in for both). The core script's showVastOffer and trampoline calls are made by
 * the test.
 */
@RunWith(RobolectricTestRunner.class)
public class DraraTixVastViewControllerTest {

    /**
     * Its root URL prefixes every tracking and click URL in the VAST, so each reported event
     * arrives here.
     */
    private AdServerStandIn server;
    private DraraTixController sdk;
    private Application app;
    /**
     * Cast to the VAST type, so setup throws ClassCastException if the viewer holds any other kind
     * of view controller.
     */
    private DraraTixVastViewController controller;
    /**
     * The shadow of the controller's VideoView: it exposes the URI that was set, the prepared and
     * completion listeners, and the play state.
     */
    private ShadowVideoView video;

    @Before
    public void showVastOffer() throws Exception {
        server = new AdServerStandIn();
        String t = server.root();
        app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "vast.mp4");
        file.createNewFile();
        // Duration 30000 ms and skipoffset 5000 ms drive the skip label and countdown checked in
        // the skip test; skip and complete are tracking events, ClickThrough is opened and
        // ClickTracking is reported.
        String vast = "{\"Ad\":{\"Linear\":{\"Duration\":30000,\"skipoffset\":5000,"
                + "\"MediaFile\":{\"value\":\"" + Uri.fromFile(file) + "\"},"
                + "\"Trackings\":[{\"event\":\"skip\",\"value\":\"" + t + "/skip\"},"
                + "{\"event\":\"complete\",\"value\":\"" + t + "/complete\"}],"
                + "\"VideoClicks\":[{\"name\":\"ClickThrough\",\"value\":\"" + t + "/landing\"},"
                + "{\"name\":\"ClickTracking\",\"value\":\"" + t + "/click\"}]}}}";
        sdk = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        sdk.getApplicationModule().getPresentationController().showVastOffer(
                "{\"id\":\"vast-1\",\"type\":\"vast\",\"catalog_frame_url\":\"http://127.0.0.1:8080/thanks\",\"vast\":" + vast + "}",
                0L, "{}", "{}");
        // Idling runs the posted work that starts the viewer, so getNextStartedActivity below
        // finds its intent.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<DraraTixOfferViewerActivity> viewer =
                Robolectric.buildActivity(DraraTixOfferViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller = (DraraTixVastViewController) viewer.get().getViewController();
        video = shadowOf(controller.getVideoView());
        // The cache is asked for a stored copy of the video first (off the main thread).
        for (int i = 0; i < 250 && video.getVideoURIString() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Uri.fromFile(file).toString(), video.getVideoURIString());
        video.setDuration(30000);
        // No MediaPlayer exists here, so the listener receives null.
        video.getOnPreparedListener().onPrepared(null);
        // START shows that the controller starts playback as soon as the video is prepared.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @After
    public void stop() {
        sdk.release();
        server.close();
    }

    private View view(int id) {
        return controller.getActivity().findViewById(id);
    }

    /**
     * The seek only moves the shadow's position; advancing the looper clock 250 ms lets the
     * position-driven updates posted on it run before anything is read.
     */
    private void playTo(int position) {
        controller.getVideoView().seekTo(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void skipCountsDownToTheOffsetThenSkipsToTheThankYouPage() throws Exception {
        View skip = view(R.id.draratix_skip_controller);
        playTo(2000);
        // The label is the skip view's first child: 5000 − 2000 = 3000 ms left gives "Skip in 3",
        // and 30000 − 2000 = 28000 ms remaining gives the countdown "00:28".
        assertEquals("Skip in 3", ((TextView) ((ViewGroup) skip).getChildAt(0)).getText().toString());
        assertEquals("00:28", ((TextView) view(R.id.draratix_video_controller_countdown_view)).getText().toString());
        playTo(6000);
        // At 6000 ms the 5000 ms offset has passed, so the label loses its count.
        assertEquals("Skip", ((TextView) ((ViewGroup) skip).getChildAt(0)).getText().toString());

        // Skipping reports the skip tracking URL, then shows the thank-you web view in place of
        // the video.
        skip.performClick();
        server.next("GET /skip");
        assertEquals(View.VISIBLE, controller.getThankYouWebView().getVisibility());
    }

    @Test
    public void learnMoreReportsTheClickAndOpensTheClickThrough() throws Exception {
        playTo(1000);
        View learnMore = view(R.id.draratix_learn_more_button);
        assertEquals(View.VISIBLE, learnMore.getVisibility());
        learnMore.performClick();
        // The click is first reported to the ClickTracking URL; the ClickThrough URL is then
        // opened as an ACTION_VIEW intent.
        server.next("GET /click");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/landing"));
    }

    @Test
    public void viewingDurationsReachTheAdServerAsTheVideoPlays() throws Exception {
        // The trampoline gives the viewing id and token that the duration update must carry, with
        // its duration-update probability at 1.
        sdk.getApplicationModule().getPresentationController().onTrampolineReceived(
                "{\"viewing_id\":\"v-1\",\"token\":\"t-1\",\"probability_of_duration_update\":1}", "", "{}", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        playTo(2000);
        JSONObject update = new JSONObject(server.next("PUT /viewings/v-1"));
        // Position 2000 ms reaches the server as the string "2", in whole seconds, alongside the
        // token and the user id given to the controller.
        assertEquals("2", update.getString("duration"));
        assertEquals("t-1", update.getString("token"));
        assertEquals("user-1", update.getString("uid"));
    }

    @Test
    public void completionIsReportedAndTheCloseButtonEndsTheAd() throws Exception {
        playTo(29900);
        // The shadow never reaches the end by itself, so the completion listener is called
        // directly, 100 ms before the 30000 ms end.
        video.getOnCompletionListener().onCompletion(null);
        server.next("GET /complete");
        assertEquals(View.VISIBLE, controller.getThankYouWebView().getVisibility());
        View close = view(R.id.draratix_video_controller_close_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getActivity().isFinishing());
    }
}
