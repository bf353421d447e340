/*
 * Checks the ad use cases with preferences from the Robolectric application, and with app data
 * served by a proxy around an AppLoadManager built from an AdsConfig JSON fragment. Preload checks
 * read the configured MAX ad units. The counter use cases update the rewarded video's daily play
 * and decline counts in the preferences, and the restart use case clears those counts depending on
 * the app id it has stored.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.RewardedPreCacheResult;
import pch.apps.pchslots.mvp.model.ads.InterstitialPreCacheResult;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;

/**
 * Which MAX ad units are preloaded after the splash, and the rewarded video's daily
 * play/decline counters that the limits read.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPreloadAndCountersTest {

    /**
     * Wraps the given JSON as the AdsConfig of an otherwise empty app load; every AppDataService
     * call returns it.
     */
    private static AppDataService appData(String adsConfig) {
        AppLoadManager appLoad = new AppLoadManager();
        appLoad.init(new Gson().fromJson("{\"GameData\":{\"AppData\":{\"V26Config\":{\"AdsConfig\":" + adsConfig
                + "}}}}", AppLoadResult.class));
        return (AppDataService) Proxy.newProxyInstance(AppDataService.class.getClassLoader(),
                new Class<?>[]{AppDataService.class}, (p, m, a) -> rx.Observable.just(appLoad));
    }

    @Test
    public void preloadChecksPickTheConfiguredMaxAdUnits() {
        AppDataService appData = appData("{\"InterstitialAds\":{\"AndroidMaxAdUnit\":\"inter-unit\"},"
                + "\"RewardedAds\":{\"AndroidMaxAdUnit\":\"rewarded-unit\"}}");
        // With the interstitial unit configured and an empty current unit, the check asks to cache
        // the configured unit.
        InterstitialPreCacheResult interstitial = new InterstitialAdsPreLoadCheckUseCaseImpl(appData).check("").blockingGet();
        assertTrue(interstitial.getShouldCache());
        assertEquals("inter-unit", interstitial.getAdUnit());

        RewardedAdsPreloadCheckUseCaseImpl rewarded = new RewardedAdsPreloadCheckUseCaseImpl(appData);
        // The first argument lists the placements already held; an empty entry with the
        // AppLovinMAX provider yields the configured rewarded unit.
        RewardedPreCacheResult fresh = rewarded.check(Collections.singletonList(""), "AppLovinMAX").blockingGet();
        assertTrue(fresh.getShouldCache());
        assertEquals(Collections.singletonList("rewarded-unit"), fresh.getPlacementIdList());
        // already cached, or another provider: nothing new to preload
        assertFalse(rewarded.check(Collections.singletonList("rewarded-unit"), "AppLovinMAX").blockingGet().getShouldCache());
        assertFalse(rewarded.check(Collections.singletonList(""), "AppNexus").blockingGet().getShouldCache());
    }

    @Test
    public void noInterstitialConfigMeansNoPreload() {
        // An empty AdsConfig gives no interstitial unit, so nothing is cached.
        assertFalse(new InterstitialAdsPreLoadCheckUseCaseImpl(appData("{}")).check("").blockingGet().getShouldCache());
    }

    @Test
    public void dailyCountersCountAndRestartOnlyOnANewDay() {
        AppPref pref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        pref.setSpAppId("ABCD-2026121409");
        ReStartDeclineCounterUseCaseImpl restart = new ReStartDeclineCounterUseCaseImpl(pref);
        // restart(true) is expected to record the current app id, as checked below, before the
        // increments run.
        restart.restart(true).blockingAwait();
        new IncrementDailyPlayCounterUseCaseImpl(pref).increment().blockingAwait();
        new IncrementDeclineCounterUseCaseImpl(pref).increment().blockingAwait();
        new IncrementDeclineCounterUseCaseImpl(pref).increment().blockingAwait();
        // One play and two declines were counted, each increment adding one.
        assertEquals(1, pref.getRewardedDailyPlayCounter());
        assertEquals(2, pref.getRewardedDeclineLimitCounter());
        assertEquals("ABCD-2026121409", pref.getRewardedDeclineCounterAppId());

        pref.setSpAppId("ABCD-2026121416");
        // With the second id and restart(false), the decline count stays at 2.
        restart.restart(false).blockingAwait();
        assertEquals(2, pref.getRewardedDeclineLimitCounter());

        pref.setSpAppId("ABCD-2026121509");
        restart.restart(false).blockingAwait();
        // With the third id, restart(false) resets both the decline and the daily play counters to
        // 0.
        assertEquals(0, pref.getRewardedDeclineLimitCounter());
        assertEquals(0, pref.getRewardedDailyPlayCounter());
    }
}
