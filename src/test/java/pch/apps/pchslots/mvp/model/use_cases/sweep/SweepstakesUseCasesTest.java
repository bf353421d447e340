/*
 * Tests GetAllAvailableSweepstakesUseCaseImpl and GetNextAvailableSweepUseCaseImpl on one app data
 * set. The general config's Sweeps list holds S1, a blank, S2, S3 and S4. Content paths S1 and S3
 * have Status 3, while S2 and S4 have Status 0 and an FSSweeps action. S5 also has Status 0 but no
 * actions. The app data proxy answers only getAppLoadManager, so any other call fails the test.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;

/**
 * Sweepstakes from the app data: which sweeps are open, and which one is offered after a
 * round (rotation from the round's position, skipping completed ones).
 */
public class SweepstakesUseCasesTest {

    private AppDataService appData;

    /**
     * Builds one content path whose single action goes to SubscreenController-FSSweeps, with image
     * img/<name>.png and button text colour #fff.
     */
    private static String sweep(String name, int status) {
        return "{\"Name\":\"" + name + "\",\"Status\":" + status + ",\"Actions\":[{\"Name\":\"a\",\"ActionName\":"
                + "\"SubscreenController-FSSweeps\",\"pch_app_image_rectangle\":\"img/" + name + ".png\","
                + "\"pch_app_button_text_color\":\"#fff\"}]}";
    }

    @Before
    public void setUp() {
        String json = "{\"GameData\":{\"AppData\":{\"AppId\":\"APP-2026121413\",\"BaseUrl\":\"http://127.0.0.1:8080/cdn/\","
                + "\"V26Config\":{\"General\":{\"Sweeps\":[\"S1\",\"\",\"S2\",\"S3\",\"S4\"]},\"Screens\":[]}},"
                + "\"Content\":[" + sweep("S1", 3) + "," + sweep("S2", 0) + "," + sweep("S3", 3) + ","
                + sweep("S4", 0) + ",{\"Name\":\"S5\",\"Status\":0,\"Actions\":[]}]}}";
        AppLoadManager manager = new AppLoadManager();
        manager.init(new Gson().fromJson(json, AppLoadResult.class));
        appData = (AppDataService) Proxy.newProxyInstance(AppDataService.class.getClassLoader(),
                new Class<?>[]{AppDataService.class}, (p, m, a) -> {
                    if (m.getName().equals("getAppLoadManager")) return rx.Observable.just(manager);
                    throw new AssertionError("unexpected " + m.getName());
                });
    }

    @Test
    public void openSweepsAreTheUncompletedOnesWithASweepsScreen() {
        List<Sweepstake> open = new GetAllAvailableSweepstakesUseCaseImpl(appData).get().blockingGet();

        // S1 and S3 are completed (Status 3) and S5 has no sweeps action, which leaves S2 and S4
        // in content order.
        assertEquals(2, open.size());
        assertEquals("S2", open.get(0).getContentPathName());
        assertEquals("S4", open.get(1).getContentPathName());
        // The expected URL keeps only BaseUrl's host, on https, followed by the action's image
        // path.
        assertEquals("https://127.0.0.1/img/S2.png", open.get(0).getImageUrl());
        assertEquals("#fff", open.get(0).getButtonTextColor());
    }

    @Test
    public void nextSweepRotatesFromTheRoundPositionAndSkipsCompletedOnes() {
        // The expected names fit index = first × second + third − 1 into the blank-free list; for
        // example 2 × 3 + 1 − 1 = 6 lies past the four entries, so there is no sweep.
        GetNextAvailableSweepUseCaseImpl next = new GetNextAvailableSweepUseCaseImpl(appData);

        // blank names are dropped: [S1, S2, S3, S4]; round 3 of the first tournament -> index 2
        assertEquals("S4", next.get(0, 3, 3).blockingGet().getContentPathName());
        // index 3 -> S4 itself
        assertEquals("S4", next.get(1, 2, 2).blockingGet().getContentPathName());
        // index 0 -> S1 is completed, S2 is next
        assertEquals("S2", next.get(0, 3, 1).blockingGet().getContentPathName());
        // past the end of the list: no sweep
        assertEquals("", next.get(2, 3, 1).blockingGet().getContentPathName());
    }
}
