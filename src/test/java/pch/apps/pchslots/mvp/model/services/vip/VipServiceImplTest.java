/*
 * Tests VipServiceImpl with every collaborator replaced by a dynamic proxy. App data returns an
 * AppLoadManager built from JSON with VIP enabled or not, and the session answers only token,
 * credentials and segments. The VIP DAO returns the config field or its badge. Because the proxies
 * read the segments and config fields when called, a test changes them and builds a fresh service
 * to see the effect.
 */
package pch.apps.pchslots.mvp.model.services.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.vip.StatusAnimationType;
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;
import pch.apps.pchslots.persistence.dao.vip.VipDAO;
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig;

/** VIP: the badge from the VIP answer (elite only with its segment) or, with VIP off, from the segments. */
@RunWith(RobolectricTestRunner.class)
public class VipServiceImplTest {

    /**
     * Read by the session proxy at each getSegments call.
     */
    private List<String> segments = Arrays.asList("CUSTV");
    /**
     * Returned by the DAO proxy for getVipConfig; every other DAO method returns this config's
     * badge.
     */
    private VipConfig config = new VipConfig(2, 2, 1);

    private VipServiceImpl service(boolean vipEnabled) {
        AppLoadManager appLoad = new AppLoadManager();
        // Only the VIP flag and the rules URL are set; nothing else is put in the app load.
        appLoad.init(new Gson().fromJson("{\"GameData\":{\"AppData\":{\"V26Config\":{\"VipConfiguration\":{\"Enabled\":"
                + vipEnabled + ",\"RulesUrl\":\"http://127.0.0.1/vip\"}}}}}", AppLoadResult.class));
        SessionService session = (SessionService) Proxy.newProxyInstance(SessionService.class.getClassLoader(),
                new Class<?>[]{SessionService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getAccessToken": return rx.Single.just("token");
                        case "getCredentials": return rx.Single.just(new UserCredentials("GMT1", "a@b"));
                        case "getSegments": return rx.Single.just(segments);
                        // Any other session call fails the test, so the service may use only these
                        // three.
                        default: throw new AssertionError(m.getName());
                    }
                });
        AppDataService appData = (AppDataService) Proxy.newProxyInstance(AppDataService.class.getClassLoader(),
                new Class<?>[]{AppDataService.class}, (p, m, a) -> rx.Observable.just(appLoad));
        VipDAO dao = (VipDAO) Proxy.newProxyInstance(VipDAO.class.getClassLoader(), new Class<?>[]{VipDAO.class},
                (p, m, a) -> m.getName().equals("getVipConfig") ? io.reactivex.Single.just(config)
                        : io.reactivex.Single.just(config.getBadge()));
        return new VipServiceImpl(appData, session, dao);
    }

    @Test
    public void eliteBadgeNeedsItsSegmentAndVipOffFallsBackToSegments() {
        // With VIP on and this config, the badge is VIP_ELITE, while the segment-based badge stays
        // VIP until the CFVE segment is present.
        assertEquals(VipBadgeStatus.VIP_ELITE, service(true).getVipBadgeStatus().toBlocking().single());
        assertEquals(VipBadgeStatus.VIP, service(true).getVipBadgeStatusBasedOnSegments().toBlocking().single());
        segments = Arrays.asList("CUSTV", "CFVE");
        assertEquals(VipBadgeStatus.VIP_ELITE, service(true).getVipBadgeStatusBasedOnSegments().toBlocking().single());

        // With VIP off, the badge follows the segments: CUSTV alone gives VIP, and an unrelated
        // segment gives AVERAGE.
        assertEquals(VipBadgeStatus.VIP, service(false).getVipBadgeStatus().toBlocking().single());
        segments = Arrays.asList("OTHER");
        assertEquals(VipBadgeStatus.AVERAGE, service(false).getVipBadgeStatus().toBlocking().single());
    }

    @Test
    public void newStatusIsAnnouncedFromTheBadgeBelow() {
        VipService.Alert alert = service(true).getAlert().toBlocking().single();
        assertTrue(alert.isEnabled());
        assertTrue(alert.notifyRequired());
        VipService.VipStatus status = service(true).getVipStatus().toBlocking().single();
        // Under the first config a notification is due, and the status animates from VIP to
        // VIP_ELITE with VIP as the previous state.
        assertEquals(StatusAnimationType.VIP_TO_VIP_ELITE, status.getStatusAnimationType());
        assertEquals(VipBadgeStatus.VIP, status.getPreviousState().getState());

        // With this config no notification is due and no animation is shown.
        config = new VipConfig(1, 1, 0);
        assertFalse(service(true).getAlert().toBlocking().single().notifyRequired());
        assertEquals(StatusAnimationType.NONE, service(true).getVipStatus().toBlocking().single().getStatusAnimationType());
        // The rules URL gets the credentials' email as em and their gmt as e, with the at sign
        // left as is.
        assertEquals("http://127.0.0.1/vip?em=a@b&e=GMT1", service(true).getVipRulesUrl().toBlocking().single());
    }
}
