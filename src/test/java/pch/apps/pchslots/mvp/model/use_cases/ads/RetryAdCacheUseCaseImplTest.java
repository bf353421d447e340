/*
 * Checks the ad retry rule of RetryAdCacheUseCaseImpl. Each shouldRetry call for a placement
 * counts one more failed load, and the answer says whether to retry and after what base delay. The
 * use case is built over proxy stubs that answer any call with a new AppLoadManager or fixed
 * credentials, plus a real AdsCacheCounterDAOImpl that keeps the per-placement counts. Successive
 * calls within one test therefore see the counts left by earlier calls.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAOImpl;
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AdRetryData;

/**
 * Ad failover: a failed ad load is retried a limited number of times per placement, with a
 * delay growing with each attempt.
 */
public class RetryAdCacheUseCaseImplTest {

    private RetryAdCacheUseCaseImpl useCase;

    /**
     * Builds a dynamic proxy whose every method call goes to handler; the handler must return a
     * value of the called method's return type, or the proxy throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        // The handler ignores which method is called, so it only fits methods that return an
        // rx.Observable of AppLoadManager.
        AppDataService appData = stub(AppDataService.class, (p, m, a) -> rx.Observable.just(new AppLoadManager()));
        SessionService session = stub(SessionService.class, (p, m, a) -> rx.Single.just(new UserCredentials("gmt", "emh")));
        // setUp runs before each test, so every test gets its own use case and DAO instance.
        useCase = new RetryAdCacheUseCaseImpl(appData, session, new AdsCacheCounterDAOImpl(new MyTrueTime()));
    }

    /**
     * blockingGet waits for the answer; each call counts as one more failure for that placement
     * and ad type.
     */
    private AdRetryData retry(String placement, RetryAdCacheUseCase.AdType type) {
        return useCase.shouldRetry(placement, type).blockingGet();
    }

    @Test
    public void interstitialRetriesTwiceWithGrowingDelayThenStops() {
        // Interstitial trace: the first failure gives 5000 ms and the second 10000 ms, then the
        // third answers no retry.
        AdRetryData first = retry("inter", RetryAdCacheUseCase.AdType.INTERSTITIAL);
        assertTrue(first.getShouldRetry());
        assertEquals(5000L, first.getBaseDelay());
        AdRetryData second = retry("inter", RetryAdCacheUseCase.AdType.INTERSTITIAL);
        assertTrue(second.getShouldRetry());
        assertEquals(10000L, second.getBaseDelay());
        assertFalse(retry("inter", RetryAdCacheUseCase.AdType.INTERSTITIAL).getShouldRetry());

        // another placement keeps its own count
        assertTrue(retry("other", RetryAdCacheUseCase.AdType.INTERSTITIAL).getShouldRetry());
    }

    @Test
    public void rewardedRetriesOnce() {
        // Rewarded ads get one retry, then the next failure stops.
        assertTrue(retry("rewarded", RetryAdCacheUseCase.AdType.REWARDED).getShouldRetry());
        assertFalse(retry("rewarded", RetryAdCacheUseCase.AdType.REWARDED).getShouldRetry());
    }
}
