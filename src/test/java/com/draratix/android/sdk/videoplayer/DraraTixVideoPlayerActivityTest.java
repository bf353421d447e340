/*
 * Plays an MRAID ad that asks for a local video, checking that the video player activity gets the
 * file and reports its state. The test shows the offer, then sends a trampoline naming viewing
 * v-1. It then calls playVideo, which starts the player with the URL in an intent extra. In the
 * player, preparing starts playback and a tap shows the overlay with its countdown. Pausing and
 * resuming report 'backgrounded' and 'inprogress' for v-1 to the core script. Completion shows the
 * close button, which finishes the player.
 */
package com.draratix.android.sdk.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import app.ad.presentation.CoreWebController;
import app.ad.presentation.DraraTixController;
import app.ad.viewcontroller.ActiveSessionHolder;
import com.draratix.android.R;
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity;
import com.draratix.android.sdk.consent.ConsentStatus;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The core script (show, trampoline) and the ad (playVideo) are played by the test. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixVideoPlayerActivityTest {

    @Test
    public void playsLocalVideoWithOverlayAndReportsProgressToTracking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "ad.mp4");
        // 1024 zero bytes give the player an existing, non-empty file.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        String videoUri = Uri.fromFile(video).toString();

        DraraTixController controller = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        controller.getApplicationModule().getPresentationController().showMraidOffer(
                "{\"id\":\"ad-9\",\"type\":\"mraid\",\"catalog_frame_url\":\"http://127.0.0.1:8080/player\"}",
                "{}", "bonus", 0L, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<DraraTixOfferViewerActivity> viewer =
                Robolectric.buildActivity(DraraTixOfferViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.getApplicationModule().getPresentationController()
                .onTrampolineReceived("{\"viewing_id\":\"v-1\",\"token\":\"t\"}", "", "{}", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        ActiveSessionHolder.INSTANCE.getOfferViewerModule().getMraidJSInterface().playVideo(videoUri);
        Intent play = shadowOf(app).getNextStartedActivity();
        // The URL reaches the player unchanged, as a string extra under this key.
        assertEquals(videoUri, play.getStringExtra("com.draratix.android.VIDEO_URL"));
        ShadowWebView core = shadowOf(((CoreWebController) controller.getApplicationModule().getJsEngine()).getWebview());
        String tracking = core.getLastEvaluatedJavascript();
        // The ad's page goes under its own video: the ad is still in progress.
        viewer.pause();
        // Pausing the viewer mirrors the player covering it; idling runs whatever the pause posts
        // before the player is built.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<DraraTixVideoPlayerActivity> player =
                Robolectric.buildActivity(DraraTixVideoPlayerActivity.class, play).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DraraTixVideoPlayerActivity activity = player.get();
        VideoView videoView = activity.findViewById(R.id.draratix_video_view);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(videoUri, shadowVideo.getVideoURIString());

        // Robolectric's media player needs media info registered for a data source before that
        // source can be set and prepared; 30000 ms matches the duration given to the video view
        // below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(video.getPath());
        mediaPlayer.prepare();
        shadowVideo.setDuration(30000);
        // Unlike the VAST setup, this listener gets a real, prepared MediaPlayer.
        shadowVideo.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // A tap shows the overlay, whose countdown follows the remaining time.
        View overlay = activity.findViewById(R.id.draratix_video_controller_root_view);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.draratix_video_player_fragment_view).performClick();
        // 250 ms of looper time lets the posted overlay show run; at position 0 the countdown
        // reads 30000 ms as "00:30".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("00:30",
                ((TextView) activity.findViewById(R.id.draratix_video_controller_countdown_view)).getText().toString());

        assertEquals(tracking, core.getLastEvaluatedJavascript());
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing the player reports the 'backgrounded' state for viewing v-1 to the core script.
        assertEquals("HYPRPresentationController.updateAdProgressState('backgrounded', 'v-1')", core.getLastEvaluatedJavascript());
        player.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming reports 'inprogress' for the same viewing.
        assertEquals("HYPRPresentationController.updateAdProgressState('inprogress', 'v-1')", core.getLastEvaluatedJavascript());

        // At the end the close button shows, and it ends the player.
        shadowVideo.getOnCompletionListener().onCompletion(mediaPlayer);
        View close = activity.findViewById(R.id.draratix_video_controller_close_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.release();
    }
}
