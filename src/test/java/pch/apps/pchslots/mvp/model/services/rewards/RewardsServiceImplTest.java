/*
 * Checks the welcome-token grant in RewardsServiceImpl without a network. A dynamic proxy stands
 * in for the mid-tier API and answers only the user-details and welcome-token URLs. The test
 * fields level and grantFails steer those answers, and grantedTo records every user a grant
 * reached the server for. The user-details DAO passed to the service throws on any call, so these
 * paths must get by with the rewards DAO alone.
 */
package pch.apps.pchslots.mvp.model.services.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.base.exception.RxServerErrorException;
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import retrofit2.Response;

/**
 * Welcome tokens: granted to non-bronze users once per user and day (hash of gmt and date
 * kept in the preferences), retried after a failed grant.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsServiceImplTest {

    /**
     * Gmt values of each grant request that succeeded, in call order; failed requests return
     * before anything is added.
     */
    private final List<String> grantedTo = new ArrayList<>();
    private String level = "Silver";
    private boolean grantFails = false;
    private RewardsServiceImpl service;

    private static Response<ResponseBody> ok(String json) {
        return Response.success(ResponseBody.create((MediaType) null, json));
    }

    @Before
    public void setUp() {
        // Routes by the URL in the first argument; any other request fails the test with an
        // AssertionError.
        MidTierTwoWSRx2 server = (MidTierTwoWSRx2) Proxy.newProxyInstance(MidTierTwoWSRx2.class.getClassLoader(),
                new Class<?>[]{MidTierTwoWSRx2.class}, (proxy, method, args) -> {
                    String url = (String) args[0];
                    if (url.endsWith("rewards/user/details")) {
                        // LevelName comes from the level field at call time, so a test may change
                        // it before granting.
                        return io.reactivex.Single.just(ok("{\"LevelId\":\"2\",\"LevelName\":\"" + level
                                + "\",\"LevelColor\":\"#C0C0C0\",\"TokenBalance\":10,\"AllTimeTokens\":10}"));
                    }
                    if (url.endsWith("rewards/user/welcometokens")) {
                        if (grantFails) {
                            return io.reactivex.Single.just(Response.error(500, ResponseBody.create((MediaType) null, "down")));
                        }
                        // The request body arrives as a map in the second argument; its Gmt entry
                        // identifies who was granted.
                        grantedTo.add((String) ((java.util.Map<?, ?>) args[1]).get("Gmt"));
                        return io.reactivex.Single.just(ok("{\"Tokens\":50,\"LevelUp\":true}"));
                    }
                    throw new AssertionError("unexpected request " + url);
                });
        RewardsDAOImpl dao = new RewardsDAOImpl(server, new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()));
        UserDetailsDAO unused = (UserDetailsDAO) Proxy.newProxyInstance(UserDetailsDAO.class.getClassLoader(),
                new Class<?>[]{UserDetailsDAO.class}, (p, m, a) -> {
                    throw new AssertionError("unexpected " + m.getName());
                });
        service = new RewardsServiceImpl(dao, unused);
    }

    /**
     * Blocks for the single result; the second credential value is fixed, so only gmt tells users
     * apart.
     */
    private WelcomeTokensResult grant(String gmt) {
        return service.getWelcomeRewardsTokens(new UserCredentials(gmt, "emh")).toBlocking().single();
    }

    @Test
    public void nonBronzeUserIsGrantedOncePerDayAndAnotherUserStillGetsTheirs() {
        WelcomeTokensResult first = grant("gmt-a");
        assertEquals(50, first.getTokens());
        // The colour is taken from the user-details answer, not from the grant answer.
        assertEquals("#C0C0C0", first.getColor());
        assertTrue(first.getLevelUp());

        // A repeat for the same gmt returns -1 tokens without a request, while a different gmt is
        // still granted, as grantedTo shows.
        assertEquals(-1, grant("gmt-a").getTokens());
        assertEquals(50, grant("gmt-b").getTokens());
        assertEquals(java.util.Arrays.asList("gmt-a", "gmt-b"), grantedTo);
    }

    @Test
    public void bronzeUserIsNotGranted() {
        level = "Bronze";
        WelcomeTokensResult result = grant("gmt-a");
        // Bronze users get -1 tokens and no level-up, and no grant request is sent.
        assertEquals(-1, result.getTokens());
        assertFalse(result.getLevelUp());
        assertTrue(grantedTo.isEmpty());
    }

    @Test
    public void failedGrantKeepsNoHashSoTheNextCallRetries() {
        grantFails = true;
        try {
            grant("gmt-a");
            throw new AssertionError("grant should fail");
        } catch (RuntimeException e) {
            // The server error may surface directly or wrapped as the cause of the
            // RuntimeException that the blocking call throws.
            assertTrue(e instanceof RxServerErrorException || e.getCause() instanceof RxServerErrorException);
        }
        grantFails = false;
        // The retry reaches the server and is granted; grantedTo holds only this grant, since the
        // failed call recorded nothing.
        assertEquals(50, grant("gmt-a").getTokens());
        assertEquals(1, grantedTo.size());
    }
}
