/*
 * Checks the two countdowns of GetTimerNotificationsUseCaseImpl, taken from app data whose app id
 * carries an hour in server time. notificationsFor builds app data holding only the given app id,
 * with empty screens and content, behind a proxy that answers any call with it, and reads the
 * single emitted Notifications. appIdFor writes a time as SLOTS- followed by yyyyMMddHH in the
 * server time zone. The tests use the real clock, so they check ranges rather than exact values.
 */
package pch.apps.pchslots.mvp.model.use_cases.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;
import pch.apps.pchslots.utils.cons.TimeCons;

/**
 * In-app timers: the app data expires an hour after the (server) hour its app id names; an
 * expired id is checked again after 5 minutes; the midnight timer counts to the next server
 * midnight.
 */
public class GetTimerNotificationsUseCaseImplTest {

    /**
     * toBlocking().single() throws unless the use case emits exactly one Notifications.
     */
    private static GetTimerNotificationsUseCase.Notifications notificationsFor(String appId) {
        AppLoadManager manager = new AppLoadManager();
        manager.init(new Gson().fromJson("{\"GameData\":{\"AppData\":{\"AppId\":\"" + appId
                + "\",\"V26Config\":{\"Screens\":[]}},\"Content\":[]}}", AppLoadResult.class));
        AppDataService appData = (AppDataService) Proxy.newProxyInstance(AppDataService.class.getClassLoader(),
                new Class<?>[]{AppDataService.class}, (p, m, a) -> rx.Observable.just(manager));
        return new GetTimerNotificationsUseCaseImpl(appData, new MyTrueTime())
                .getNotificationsRemainingTime().toBlocking().single();
    }

    private static String appIdFor(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        // Formatting in the server zone matters; the device zone could shift the hour in the id.
        format.setTimeZone(TimeCons.SERVER_TIME_ZONE);
        return "SLOTS-" + format.format(new Date(time));
    }

    @Test
    public void currentAppIdExpiresWithinTheNextHourAndMidnightWithinADay() {
        GetTimerNotificationsUseCase.Notifications notifications = notificationsFor(appIdFor(System.currentTimeMillis()));

        long appIdLeft = notifications.getAppIdExpirationRemainingTime();
        // The id names the current hour and expires an hour after it; at 14:20 server time, the 14
        // id expires at 15:00, 40 minutes ahead.
        assertTrue(String.valueOf(appIdLeft), appIdLeft > 0 && appIdLeft <= 60 * 60 * 1000L);
        long midnightLeft = notifications.getMidnightRemainingTime();
        // The next server midnight is always more than zero and at most one day away.
        assertTrue(String.valueOf(midnightLeft), midnightLeft > 0 && midnightLeft <= 24 * 60 * 60 * 1000L);
    }

    @Test
    public void expiredAppIdIsCheckedAgainInFiveMinutesAndAnUnreadableOneNever() {
        String yesterday = appIdFor(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        // An id from a day ago is long past its hour, yet the answer is a 5-minute recheck, not a
        // negative time.
        assertEquals(5 * 60 * 1000L, notificationsFor(yesterday).getAppIdExpirationRemainingTime());
        // An id with no readable hour gives -1.
        assertEquals(-1L, notificationsFor("no-date-here").getAppIdExpirationRemainingTime());
    }
}
