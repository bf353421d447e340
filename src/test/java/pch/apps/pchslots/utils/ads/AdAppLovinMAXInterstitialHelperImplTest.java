package pch.apps.pchslots.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Single;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.mvp.model.ads.InterstitialPreCacheResult;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController.AdType;
import pch.apps.pchslots.utils.PCHAppProgressDialog;

/** An interstitial that timed out before it loaded is replaced: a new one is preloaded for the next request. */
@RunWith(RobolectricTestRunner.class)
public class AdAppLovinMAXInterstitialHelperImplTest {

    @Test
    public void anInterstitialThatTimedOutUnloadedIsPreloadedAgain() throws Exception {
        int[] checks = {0};
        PCHAppProgressDialog dialog = (PCHAppProgressDialog) Proxy.newProxyInstance(PCHAppProgressDialog.class.getClassLoader(),
                new Class<?>[] {PCHAppProgressDialog.class}, (p, m, a) -> null);
        AdAppLovinMAXInterstitialHelperImpl helper = new AdAppLovinMAXInterstitialHelperImpl(
                new ActivityHandler(Robolectric.buildActivity(android.app.Activity.class).setup().get()), dialog,
                name -> {
                    checks[0]++;
                    return Single.just(new InterstitialPreCacheResult(true, "inter-unit"));
                },
                (placementId, type) -> Single.never());
        helper.preload();
        settle();

        // No ad network answers here: the ad is not ready when the timeout comes.
        helper.setAdTimings(0, 0);
        helper.showInterstitial("2_AdsCP", "Interstitial", AdType.PRIMARY_INTERSTITIAL);
        settle();
        assertEquals(2, checks[0]);
    }

    /** Lets io (real threads) and the main looper go on for half a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
