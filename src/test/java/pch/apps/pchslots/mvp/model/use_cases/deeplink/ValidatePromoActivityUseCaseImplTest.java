/*
 * Runs ValidatePromoActivityUseCaseImpl over proxies whose every method returns a fixed answer and
 * records the method name in logs, so tests can see which log event fired. Each validate call
 * builds app data with three content paths. GOLD_ONLY is limited to FullRegGold and is of
 * sweepstakes type, DONE has Status 3, and OPEN is of game type. The session answers with the
 * userType field as it is at call time, so a test can change the level between calls.
 */
package pch.apps.pchslots.mvp.model.use_cases.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.model.services.log.LogService;
import pch.apps.pchslots.mvp.model.use_cases.deeplink.model.ValidatePromoResult;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;

/**
 * Promo link: the launched path is open to the user's registration level unless it is
 * limited to another level or completed; sweepstakes paths go to the sweepstakes wall.
 */
public class ValidatePromoActivityUseCaseImplTest {

    /**
     * Names of every method called on any proxy, in call order; cleared right before validation,
     * so it holds only calls that validation made.
     */
    private final List<String> logs = new ArrayList<>();
    /**
     * Default level for each test; a test may raise it before calling validate again.
     */
    private UserTypePermission userType = UserTypePermission.MINI_REG;

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type, Object answer) {
        // A Supplier answer is evaluated on every call; any other answer is returned as is.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            logs.add(m.getName());
            return answer instanceof java.util.function.Supplier ? ((java.util.function.Supplier<?>) answer).get() : answer;
        });
    }

    private ValidatePromoResult validate(String path) {
        AppLoadManager appLoad = new AppLoadManager();
        appLoad.init(new Gson().fromJson("{\"GameData\":{\"Content\":["
                + "{\"Name\":\"GOLD_ONLY\",\"EntryEligibility\":\"FullRegGold\",\"PchAppContentPathType\":\"Sweepstakes\"},"
                + "{\"Name\":\"DONE\",\"Status\":3},{\"Name\":\"OPEN\",\"PchAppContentPathType\":\"Game\"}]}}", AppLoadResult.class));
        AppDataService appData = proxy(AppDataService.class, rx.Observable.just(appLoad));
        // The cast makes the proxy call get() per call, so a change to userType between validate
        // calls takes effect.
        SessionService session = proxy(SessionService.class, (java.util.function.Supplier<Object>) () -> rx.Single.just(userType));
        LogService log = proxy(LogService.class, rx.Completable.complete());
        // Every AppPref method answers null.
        AppPref pref = proxy(AppPref.class, null);
        logs.clear();
        return new ValidatePromoActivityUseCaseImpl(pref, appData, session, log).validate(path, "KEY").blockingGet();
    }

    @Test
    public void pathLimitedToALevelOpensOnlyForThatLevel() {
        // MINI_REG does not match FullRegGold, so validation fails, yet the sweepstakes type still
        // sets the wall redirect.
        ValidatePromoResult result = validate("GOLD_ONLY");
        assertFalse(result.isValid());
        assertTrue(result.getRedirectToSweepsWall());
        assertTrue(logs.contains("onPromoSystemLaunchFail"));

        // At FULL_REG_GOLD the same path passes, and the success event is logged.
        userType = UserTypePermission.FULL_REG_GOLD;
        assertTrue(validate("GOLD_ONLY").isValid());
        assertTrue(logs.contains("onPromoSystemLaunchSuccess"));
    }

    @Test
    public void completedPathIsClosedAndOpenPathStaysOffTheWall() {
        // Status 3 marks the path completed, so it is closed even with no level limit.
        assertFalse(validate("DONE").isValid());
        ValidatePromoResult open = validate("OPEN");
        assertTrue(open.isValid());
        // OPEN is of game type, so a valid launch does not redirect to the sweepstakes wall.
        assertFalse(open.getRedirectToSweepsWall());
    }
}
