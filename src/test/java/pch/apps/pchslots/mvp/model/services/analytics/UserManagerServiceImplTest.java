/*
 * Each test plays a first launch: firstLaunch builds a fresh fixture, marks the app as opened for
 * the first time and starts the user-information request. It then hands crafted conversion data to
 * the AppsFlyer listener and waits for the request's single value. The value is 1 when the encoded
 * SSO signs a known player in and -1 when the server refuses it. tearDown stops the fixture that
 * firstLaunch created, so every test must call firstLaunch or app stays null.
 */
package pch.apps.pchslots.mvp.model.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import io.reactivex.observers.TestObserver;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.utils.EncryptionUtils;
import stubs.server.GameServer;

/**
 * A first launch's AppsFlyer attribution keeps the install campaign, promo key and media source,
 * and its SSO token signs the player in. This host plays AppsFlyer's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerServiceImplTest {

    private ServerSessionFixture app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theInstallCampaignIsKeptAndItsSsoSignsThePlayerIn() throws Exception {
        Map<String, Object> attribution = new HashMap<>();
        // The SSO value is the query-like pair of the known player's email and GMT, encoded with
        // the same routine the app decodes.
        attribution.put("encsso", EncryptionUtils.encodeForeverBlowFishKey(
                "em=" + GameServer.PLAYER_EMAIL + "&gmt=" + GameServer.PLAYER_GMT, "ENCRYPTION_KEY_PLACEHOLDER"));
        attribution.put("campaign", "winter");
        attribution.put("promo-key", "BONUS500");
        attribution.put("media_source", "email");
        // The campaign, promo key and media source are expected to be stored in app preferences
        // next to the sign-in.
        TestObserver<Integer> result = firstLaunch(attribution);

        result.assertValue(1);
        assertEquals("winter", app.appPref.getAfCampaign());
        assertEquals("BONUS500", app.appPref.getAfPromoKey());
        assertEquals("email", app.appPref.getAfMediaSource());
        assertTrue(app.session.isSessionActive().toBlocking().value());
        assertEquals("Pat", app.session.getUserFirstName().toBlocking().value());
    }

    @Test
    public void anSsoTheServerTurnsDownEndsTheFirstLaunchWithMinusOne() throws Exception {
        // The install link names an account that the server does not know.
        Map<String, Object> attribution = new HashMap<>();
        // Well-formed SSO, but its GMT and email match no server account.
        attribution.put("encsso", EncryptionUtils.encodeForeverBlowFishKey(
                "em=gone@example.com&gmt=GMTGONE", "ENCRYPTION_KEY_PLACEHOLDER"));
        TestObserver<Integer> result = firstLaunch(attribution);

        result.assertValue(-1);
        assertFalse(app.session.isSessionActive().toBlocking().value());
    }

    /** A first launch whose AppsFlyer conversion data is the given attribution, to the user information's result. */
    private TestObserver<Integer> firstLaunch(Map<String, Object> attribution) throws Exception {
        app = new ServerSessionFixture();
        // Set before the service is built so that the request runs as a first launch.
        app.appPref.setFirstTimeOpen(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManagerServiceImpl users = new UserManagerServiceImpl(new ActivityHandler(activity), app.appPref, app.session);
        // AppsFlyerLib is a process-wide singleton, so a conversion listener from an earlier test
        // is removed first.
        AppsFlyerLib.getInstance().unregisterConversionListener();
        // The request is subscribed before the conversion data is played, the same order a real
        // first launch sees.
        TestObserver<Integer> result = users.requestUserInformation().test();
        ServerSessionFixture.appsFlyerConversionListener().onConversionDataSuccess(attribution);
        // Polls until the observer has received a value, because the answer comes back
        // asynchronously after the server call.
        app.await(() -> !result.values().isEmpty());
        return result;
    }
}
