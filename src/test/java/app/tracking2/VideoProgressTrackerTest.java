/*
 * Plays a short VAST ad through VideoProgressTracker and checks which tracking URLs reach the
 * network. The ad has a 30 s linear with start, firstQuartile, midpoint and complete trackers, and
 * a progress tracker at 5000 ms. Progress updates and two completion calls go to the tracker,
 * which passes them to a VastTrackingPresenter. The presenter's GET requests land in
 * RecordingServer, and the test compares the URLs it recorded, ignoring order, with the expected
 * set. Each expected URL must arrive exactly once.
 */
package app.tracking2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ad.tracking.VastTrackingPresenter;
import android.os.Looper;
import app.vast.model.VastAd;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.network.ConnectionConfiguration;
import com.draratix.android.sdk.network.NetworkController;
import com.draratix.android.sdk.network.NetworkResponse;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad server that receives the VAST tracking calls is played by the test's network controller. */
@RunWith(RobolectricTestRunner.class)
public class VideoProgressTrackerTest {
    /**
     * Each tracker URL ends in its own suffix, so a recorded URL names the event that sent it.
     */
    private static final String BASE = "http://127.0.0.1:8080/track/";

    @Test
    public void playbackProgressAndCompletionReachTheVastTrackingUrlsOnce() throws Exception {
        // Synchronized because the presenter may send requests off the test thread while the test
        // reads the list.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        VastAd ad = VastAd.Companion.parse(new JSONObject("{\"Ad\":{\"Linear\":{\"Duration\":30,\"Trackings\":["
                + "{\"event\":\"start\",\"value\":\"" + BASE + "start\"},"
                + "{\"event\":\"firstQuartile\",\"value\":\"" + BASE + "q1\"},"
                + "{\"event\":\"midpoint\",\"value\":\"" + BASE + "mid\"},"
                + "{\"event\":\"complete\",\"value\":\"" + BASE + "complete\"},"
                + "{\"event\":\"progress\",\"value\":\"" + BASE + "p5\",\"offset\":5000}]}}}"));
        VideoProgressTracker tracker = new VideoProgressTracker();
        // The presenter is the tracker's only listener; every request it makes goes to
        // RecordingServer.
        tracker.addTracker(new VastTrackingPresenter(ad, new RecordingServer(sent), new ThreadAssert(true)));

        tracker.updateProgress(0, 0);
        // From here the first argument stays at 30000 while the second rises, matching the ad's 30
        // s duration.
        tracker.updateProgress(30000, 0);
        // 5400 passes the 5000 ms progress offset, so p5 is sent.
        tracker.updateProgress(30000, 5400);
        // 9000 passes the first quartile, 7500 ms of 30000, so q1 is sent.
        tracker.updateProgress(30000, 9000);
        // 9500 is still short of the 15000 ms midpoint, so mid is absent from the expected list.
        tracker.updateProgress(30000, 9500);
        tracker.onComplete();
        // The second onComplete must not send complete again; the list comparison counts
        // duplicates.
        tracker.onComplete();

        // Polls for up to about 3 s until the four expected calls have arrived.
        for (int i = 0; i < 300 && sent.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The extra wait gives any late duplicate time to arrive before the comparison.
        Thread.sleep(100);
        List<String> expected = new ArrayList<>(List.of(BASE + "start", BASE + "p5", BASE + "q1", BASE + "complete"));
        List<String> actual = new ArrayList<>(sent);
        // Both lists are sorted because requests sent from different threads may arrive in any
        // order.
        Collections.sort(expected);
        Collections.sort(actual);
        assertEquals(expected, actual);
    }

    /**
     * Records each GET's URL and answers it with an empty 200 success; the other request kinds
     * throw, because the tracking calls here are only GETs.
     */
    private static class RecordingServer implements NetworkController {
        private final List<String> sent;

        RecordingServer(List<String> sent) {
            this.sent = sent;
        }

        @Override
        public Object getRequest(String url, ConnectionConfiguration configuration, Continuation<? super NetworkResponse<String>> continuation) {
            sent.add(url);
            return new NetworkResponse.Success<>(200, "", Collections.emptyMap(), 0L);
        }

        @Override
        public Object postRequest(String url, String body, ConnectionConfiguration configuration, Continuation<? super NetworkResponse<String>> continuation) {
            // Tracking never posts here, so any call throws at once.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object putRequest(String url, String body, ConnectionConfiguration configuration, Continuation<? super NetworkResponse<String>> continuation) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> Object request(String url, String body, String method, ConnectionConfiguration configuration,
                Function2<? super InputStream, ? super Continuation<? super T>, ?> handler,
                Continuation<? super NetworkResponse<? extends T>> continuation) {
            throw new UnsupportedOperationException();
        }
    }
}
