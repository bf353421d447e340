/*
 * Checks promo keys through the promo DAO, whose Retrofit service targets the promo base url of
 * the local server. The first check redeems BONUS500 and inspects the activity and token
 * transaction it grants. The same key checked again without a deep link must return the
 * invalid-promo code, so the server remembers redemptions for the life of the test.
 */
package pch.apps.pchslots.persistence.dao.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse;
import pch.apps.pchslots.persistence.dao.promo.model.PromoActivity;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** A promo key is checked with the promo server; a one-time key is refused the second time. */
@RunWith(RobolectricTestRunner.class)
public class PromoDAOImplTest {

    private GameServer server;
    private PromoDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new PromoDAOImpl(LocalGameServer.promo(), new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void promoKeysRouteToTheirActivityAndOneTimeKeysExpire() {
        // The call passes the key, the number 1, a user agent string and the deep link that
        // carried the key.
        CheckPromoResponse bonus = dao.checkPromo("BONUS500", 1, "ua", "pchslots://promo?promo-key=BONUS500").blockingGet();
        assertEquals(0, bonus.getErrorCode());
        assertEquals(PromoActivity.Type.FEATURE, bonus.getActivities().get(0).getType());
        // A feature activity names the content path the app opens.
        assertEquals("SWEEPS_DAILY", bonus.getActivities().get(0).getContentPath());
        assertTrue(bonus.getTransactions().get(0).hasPopUp());
        // The granted token amount arrives as a string.
        assertEquals("500", bonus.getTransactions().get(0).getTokens());

        // A refusal is reported in the error code of a normal response, not as a failed Single.
        assertEquals(CheckPromoResponse.ERROR_INVALID_PROMO, dao.checkPromoWithoutDeepLink("BONUS500", 1, "ua").blockingGet().getErrorCode());
        // A key can route to an in-app location instead of a feature; that location is carried in
        // the activity's deep link location.
        assertEquals("verify_email", dao.checkPromoWithoutDeepLink("VERIFY", 1, "ua").blockingGet().getActivities().get(0).getDeepLinkLocation());
    }
}
