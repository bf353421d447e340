/*
 * Runs the SDK controller end to end under Robolectric, where no script executes inside a WebView.
 * initialize() stores a core script and waits for the core WebView to load it. It then answers the
 * script's init call through the JS interface the SDK registered, with one rewarded placement
 * named "bonus" whose id is 7. The tests then call the host API (getPlacement, loadAd, showAd) and
 * reply in the script's place through the other registered interfaces. Each reply is followed by
 * idling the main looper so its effects arrive. A local HTTP server, repointed as the SDK base
 * URL, captures the completion POSTs that show() and complete() lead to.
 */
package app.ad.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.robolectric.RuntimeEnvironment;
import app.asset.cache.JsPreloadBridge;
import app.asset.cache.MraidPreloadRegistry;
import app.asset.cache.PreloadedMraidWebView;
import app.initialization.InitializationBridge;
import app.jsinterface.AppJsInterface;
import app.placement.js.JsPlacementController;
import app.presentation.PresentationController;
import com.draratix.android.R;
import com.draratix.android.sdk.AdServerStandIn;
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController;
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTixErrors;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementListener;
import com.draratix.android.sdk.placement.PlacementType;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The core script's part (answering init, loadAd and showAd, and the offer pages' calls, through
 * their JS interfaces) is played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class DraraTixControllerTest {
    /**
     * Recreated for each test; it records every request the SDK sends to the base URL or to the
     * completion endpoint.
     */
    private AdServerStandIn server;
    /**
     * Set by initialize(); tests that use it must call initialize() first and release it at the
     * end.
     */
    private DraraTixController controller;
    /**
     * The shadow of the core WebView; it exposes the scripts the SDK evaluated and the JS
     * interfaces it registered.
     */
    private ShadowWebView shadowCore;

    @Before
    public void start() throws Exception {
        // Creating the server repoints the SDK's base URL at it, so it must exist before any
        // controller is built.
        server = new AdServerStandIn();
    }

    @After
    public void stop() {
        // Closing restores the previous base URL, so later tests do not send requests to a stopped
        // server.
        server.close();
    }

    /** The host starts the SDK; the stored core script hands over the completion endpoint and the placement "bonus". */
    private void initialize() throws Exception {
        // The prefs entry and the script file must both be in place before the controller is
        // created, since the controller reads them during initialize.
        Application app = RuntimeEnvironment.getApplication();
        // A core script stored by an earlier run of this SDK build.
        app.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE).edit()
                .putInt("sdk_build_version", 235).commit();
        // The directory and file names must be the ones the controller reads the stored core
        // script from; scriptErrorFailsInitialization shows that without this file initialization
        // fails.
        File dir = new File(app.getFilesDir(), "draraTix_js");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "draraTix_sdk_core.js"))) {
            // A recognisable marker, checked below to prove the stored file is what the core
            // WebView loaded.
            writer.write("var core = 1;");
        }

        // "user-1" is the user id; it reappears as "uid" in the completion the server receives.
        controller = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        List<DraraTixController.InitResult> results = new ArrayList<>();
        // The callback is a Kotlin function type that returns Unit, so the Java lambda has to
        // return Unit.INSTANCE.
        controller.initialize(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        // The cast to CoreWebController reaches the WebView that runs the core script.
        WebView core = ((CoreWebController) controller.getApplicationModule().getJsEngine()).getWebview();
        shadowCore = shadowOf(core);
        // The script is read off the main thread, so the test polls until the WebView has loaded
        // it.
        waitUntil(() -> shadowCore.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowCore.getLastLoadDataWithBaseURL().data.contains("var core = 1;"));
        // Robolectric never finishes a page on its own, so the test reports the load; the SDK only
        // calls the script's initialize after this.
        shadowCore.getWebViewClient().onPageFinished(core, "about:blank");
        // String.valueOf turns a still-null last script into "null" so the check does not throw
        // while polling.
        waitUntil(() -> String.valueOf(shadowCore.getLastEvaluatedJavascript()).contains("HYPRInitializationController.initialize("));

        InitializationBridge initListener = (InitializationBridge) shadowCore.getJavascriptInterface("HYPRInitListener");
        // Sending completions to the local server lets complete() read them with server.next.
        initListener.setCompletionEndpoint(server.root() + "/completions");
        // One rewarded placement: id 7 is what showAd later passes to the script, and "bonus" is
        // the name the host looks it up by.
        initListener.initializationSuccessWithPlacements(
                "[{\"id\":7,\"type\":\"rewarded\",\"name\":\"bonus\"}]", 3);
        // The init result reaches the callback through the main looper, so the looper is idled
        // before counting results.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result is expected, and it must be Completed rather than Failed.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof DraraTixController.InitResult.Completed);
    }

    @Test
    public void initRegistersPlacementsAndReportsAdAvailability() throws Exception {
        initialize();
        // The placement type comes from the "rewarded" entry in the script's placement list.
        Placement placement = controller.getPlacement("bonus");
        assertEquals(PlacementType.REWARDED, placement.getType());
        RecordingListener listener = new RecordingListener();
        placement.setListener(listener);
        // loadAd only asks the script; availability changes when the script answers below.
        placement.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The request names the placement by name, unlike showAd, which uses its id.
        assertTrue(shadowCore.getLastEvaluatedJavascript().startsWith("HYPRPlacementController.loadAd(\"bonus\""));

        JsPlacementController placementListener =
                (JsPlacementController) shadowCore.getJavascriptInterface("HYPRPlacementListener");
        // A successful load for "bonus" becomes onAdAvailable and makes isAdAvailable true.
        placementListener.onLoadAdSuccess("bonus", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("available:bonus", listener.events.get(0));
        assertTrue(placement.isAdAvailable());

        // A failure becomes onAdNotAvailable, and a success for a name that was never registered
        // reaches no listener, so events holds exactly two entries in order.
        placementListener.onLoadAdFailure("bonus", "no fill");
        placementListener.onLoadAdSuccess("unknown", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not available:bonus", listener.events.get(1));
        // An unknown name yields a placement of type INVALID rather than null.
        assertEquals(PlacementType.INVALID, controller.getPlacement("unknown").getType());
        controller.release();
    }

    /** The host shows "bonus"; the script answers through [show], then sends the trampoline. */
    private DraraTixOfferViewerActivity show(Consumer<PresentationController> show) {
        // Shows the placement and returns the viewer activity once the script's answer and its
        // trampoline have been delivered.
        controller.getPlacement("bonus").showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // showAd sends the placement id 7 from the init list, quoted as a string.
        assertEquals("HYPRPresentationController.showAd('7');", shadowCore.getLastEvaluatedJavascript());
        PresentationController presentation = (PresentationController) shadowCore.getJavascriptInterface("HYPRPresentationListener");
        // The caller's answer (a web or MRAID offer) is what makes the SDK start the viewer
        // activity.
        show.accept(presentation);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the start but does not launch it, so the test builds the activity
        // from the recorded intent.
        DraraTixOfferViewerActivity viewer = Robolectric.buildActivity(DraraTixOfferViewerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The trampoline's viewing_id, token and reward_token are the values the completion
        // carries back to the server.
        presentation.onTrampolineReceived("{\"viewing_id\":\"v-1\",\"token\":\"t-1\",\"reward_token\":\"r-1\"}", "", "{}", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /** The offer's page tells the SDK the ad completed; the completion the ad server receives. */
    private JSONObject complete(DraraTixOfferViewerActivity viewer) throws Exception {
        // The offer's WebView is the first child of the offer container.
        WebView page = (WebView) ((ViewGroup) viewer.findViewById(R.id.draratix_offer_container)).getChildAt(0);
        ((AppJsInterface) shadowOf(page).getJavascriptInterface("AndroidOfferViewerJavascriptInterface")).adDidComplete();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s for the completion POST, skips any other requests, and parses its body
        // as JSON.
        return new JSONObject(server.next("POST /completions"));
    }

    @Test
    public void completedWebOfferPostsItsCompletion() throws Exception {
        initialize();
        // A minimal web offer; its type "web" selects the web-offer path in the viewer.
        DraraTixOfferViewerActivity viewer = show(presentation -> presentation.showWebOffer(
                "{\"id\":\"web-1\",\"type\":\"web\"}", "{}", 0L, "{}"));
        JSONObject completion = complete(viewer);
        // The completion joins the controller's user id with the three trampoline values sent in
        // show().
        assertEquals("user-1", completion.getString("uid"));
        assertEquals("r-1", completion.getString("reward_token"));
        assertEquals("t-1", completion.getString("token"));
        assertEquals("v-1", completion.getString("viewing_id"));
        controller.release();
    }

    @Test
    public void preloadedMraidPlacementShowsItsPreloadedPage() throws Exception {
        initialize();
        // The preload URL points at the local server, so any request for the player page goes to
        // it.
        String offer = "{\"id\":\"mraid-1\",\"type\":\"mraid\",\"preload_player_url\":\"" + server.root() + "/preload\"}";
        ((JsPreloadBridge) shadowCore.getJavascriptInterface("HYPRCacheListener")).onMraidOfferToPreload(offer, "bonus", 7L, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // The registry is only reachable through the concrete SdkApplicationModule.
        MraidPreloadRegistry preloads = ((SdkApplicationModule) controller.getApplicationModule()).getMraidPreloadRegistry();
        // After the preload call the registry holds exactly this one view, which the test takes as
        // the preloaded page.
        PreloadedMraidWebView preloaded = preloads.getMraidWebViews().iterator().next();
        // Marks the preloaded page as loaded before it is shown.
        preloaded.pageReady();
        shadowOf(Looper.getMainLooper()).idle();

        // The same offer JSON and placement name are used for the show, so the SDK can match it to
        // the preload.
        DraraTixOfferViewerActivity viewer = show(presentation -> presentation.showMraidOffer(offer, "{}", "bonus", 0L, "{}"));
        // The viewer shows the preloaded WebView itself instead of building a new one.
        assertSame(preloaded, ((ViewGroup) viewer.findViewById(R.id.draratix_offer_container)).getChildAt(0));
        // The loaded state of the preloaded page carries over to the view controller.
        assertTrue(((DraraTixBaseFullScreenWebViewController) viewer.getViewController()).getPageReady());
        // Showing takes the view out of the registry, so it cannot be handed to a second show.
        assertTrue(preloads.getMraidWebViews().isEmpty());
        // Completion still reaches the server with the viewing id from the trampoline.
        assertEquals("v-1", complete(viewer).getString("viewing_id"));
        controller.release();
    }

    @Test
    public void scriptErrorFailsInitialization() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A local controller: this test writes no stored core script and skips initialize().
        DraraTixController controller = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        List<DraraTixController.InitResult> results = new ArrayList<>();
        controller.initialize(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        // The failure may arrive from background work, so the test polls instead of idling once.
        waitUntil(() -> !results.isEmpty());
        // No bundled or stored core script: initialization ends at once.
        assertTrue(results.get(0) instanceof DraraTixController.InitResult.Failed);
        controller.release();
    }

    /** Runs the main looper until [condition] holds; work on the IO dispatcher ends in between. */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper each time so posted
        // callbacks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails the test with an assertion.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Records each callback as "event:placement name", in call order, so tests can assert by
     * index.
     */
    private static class RecordingListener implements PlacementListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdAvailable(Placement placement) { events.add("available:" + placement.getName()); }
        @Override public void onAdNotAvailable(Placement placement) { events.add("not available:" + placement.getName()); }
        @Override public void onAdExpired(Placement placement) { events.add("expired:" + placement.getName()); }
        @Override public void onAdStarted(Placement placement) { events.add("started:" + placement.getName()); }
        @Override public void onAdClosed(Placement placement, boolean finished) { events.add("closed:" + placement.getName()); }
        @Override public void onAdDisplayError(Placement placement, DraraTixErrors error) { events.add("error:" + placement.getName()); }
    }
}
