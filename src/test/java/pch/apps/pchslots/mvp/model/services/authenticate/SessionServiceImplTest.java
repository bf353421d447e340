/*
 * Works out user types and permissions from a session service whose authenticate DAO is a
 * reflective proxy answering from this test's fields. gmt, cachedType and member are set first,
 * then service() builds a new service over their current values. Every other collaborator is a
 * proxy that throws AssertionError on any call, so a test fails if the service reaches beyond the
 * DAO. The last test instead uses the real preferences and DAO to check sign-out.
 */
package pch.apps.pchslots.mvp.model.services.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.Collections;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.model.services.log.LogService;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAO;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAO;
import pch.apps.pchslots.persistence.dao.authenticate.model.MemberDetailResponse;
import pch.apps.pchslots.persistence.dao.authenticate.model.UserDetails;
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;
import org.robolectric.RuntimeEnvironment;

/**
 * The user type (registration level) that gates content: the server's level, else address,
 * password and name; gold is cached for good, and a silver user holds gold's permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceImplTest {

    /**
     * An empty gmt makes the DAO proxy return empty strings for every credential, which the
     * service reads as no stored user.
     */
    private String gmt = "GMT1";
    /**
     * The type value the DAO reports as cached, with -1 for none. cacheUserSession writes to it,
     * so it also records what the service cached.
     */
    private int cachedType = -1;
    /**
     * Counts fetchUserDetails calls, which shows whether a type came from the cache or from the
     * server.
     */
    private int fetches = 0;
    private MemberDetailResponse member = new MemberDetailResponse();

    @SuppressWarnings("unchecked")
    private static <T> T unused(Class<T> type) {
        // Any call on such a proxy is a test failure, which proves the service never touches that
        // collaborator.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            throw new AssertionError("unexpected " + m.getName());
        });
    }

    private SessionServiceImpl service() {
        AuthenticateDAO dao = (AuthenticateDAO) Proxy.newProxyInstance(AuthenticateDAO.class.getClassLoader(),
                new Class<?>[]{AuthenticateDAO.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getEncryptedCredential":
                            // The GMT credential returns gmt, and every other credential returns
                            // the fixed hash "emh".
                            return Single.just(gmt.isEmpty() ? "" : a[0] == AuthenticateDAO.Credential.GMT ? gmt : "emh");
                        case "getLoginAttempts":
                            return Single.just(cachedType);
                        case "fetchUserDetails":
                            fetches++;
                            return Single.just(new UserDetails(member, Collections.emptyList()));
                        case "cacheUserSession":
                            // The second argument of cacheUserSession is the type value. It is
                            // kept so later getLoginAttempts calls return it.
                            cachedType = (Integer) a[1];
                            return Completable.complete();
                        default:
                            throw new AssertionError("unexpected " + m.getName());
                    }
                });
        // The same throwing preferences also go to the analytics engine, so neither may read or
        // write preferences.
        AppPref pref = unused(AppPref.class);
        return new SessionServiceImpl(pref, dao, unused(UserDetailsDAO.class), new Gson(),
                new AnalyticsManagerEngine(new AppLoadManager(), pref, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication())),
                unused(LogService.class), unused(CloudVariablesDao.class), unused(AppDataDAO.class), new MyTrueTime());
    }

    /**
     * Builds a fresh member and clears the cache, so each call forces a fetch and derives the type
     * from these four inputs alone.
     */
    private UserTypePermission typeOf(String regLevel, int addressId, boolean password, String firstName) {
        member = new MemberDetailResponse();
        member.setRegLevel(regLevel);
        member.setAddressId(addressId);
        member.setPasswordPresent(password);
        member.setFirstName(firstName);
        // A missing first name also drops the last name, so the name counts as absent as a whole.
        member.setLastName(firstName == null ? null : "Lee");
        cachedType = -1;
        return service().getUserType().toBlocking().value();
    }

    @Test
    public void userTypeFollowsServerLevelElseAddressPasswordAndName() {
        // With no server level, address 5, a password and a name give gold. Dropping the password
        // gives silver, address 0 gives mini plus, and then dropping the name gives mini.
        assertEquals(UserTypePermission.FULL_REG_GOLD, typeOf(null, 5, true, "Ann"));
        assertEquals(UserTypePermission.FULL_REG_SILVER, typeOf(null, 5, false, "Ann"));
        assertEquals(UserTypePermission.MINI_REG_PLUS, typeOf(null, 0, true, "Ann"));
        assertEquals(UserTypePermission.MINI_REG, typeOf(null, 0, true, null));
        // A server registration level takes precedence: it gives mini plus even though address,
        // password and name would give gold.
        assertEquals(UserTypePermission.MINI_REG_PLUS, typeOf("miniregplus", 5, true, "Ann"));
        // the new type is cached for the user
        assertEquals(UserTypePermission.MINI_REG_PLUS.getValue(), cachedType);

        // With no stored GMT, the user is a guest whatever the member details.
        gmt = "";
        assertEquals(UserTypePermission.GUEST, service().getUserType().toBlocking().value());
    }

    @Test
    public void cachedGoldIsReusedAndOtherTypesAreFetchedAgain() {
        // If fetched, this member would come out silver, so a gold answer with zero fetches proves
        // cached gold is reused.
        member.setAddressId(5);
        member.setPasswordPresent(false);
        cachedType = UserTypePermission.FULL_REG_GOLD.getValue();
        assertEquals(UserTypePermission.FULL_REG_GOLD, service().getUserType().toBlocking().value());
        assertEquals(0, fetches);

        // A cached type below gold is not trusted: the service fetches again and gets silver from
        // the member.
        cachedType = UserTypePermission.MINI_REG.getValue();
        assertEquals(UserTypePermission.FULL_REG_SILVER, service().getUserType().toBlocking().value());
        assertEquals(1, fetches);
    }

    @Test
    public void silverHoldsFullRegPermissionsAndLowerLevelsDoNot() {
        cachedType = UserTypePermission.FULL_REG_SILVER.getValue();
        // Silver counts as holding gold's permissions and full access.
        assertTrue(service().hasPermissionsGranted(UserTypePermission.FULL_REG_GOLD).toBlocking().value());
        assertTrue(service().isUserFullAccess().toBlocking().value());

        cachedType = UserTypePermission.MINI_REG_PLUS.getValue();
        // Mini plus covers mini but not gold.
        assertTrue(service().hasPermissionsGranted(UserTypePermission.MINI_REG).toBlocking().value());
        assertFalse(service().hasPermissionsGranted(UserTypePermission.FULL_REG_GOLD).toBlocking().value());

        gmt = "";
        assertFalse(service().hasPermissionsGranted(UserTypePermission.MINI_REG).toBlocking().value());
        // The permission checks answered from the cached type alone and never fetched member
        // details.
        assertEquals(0, fetches);
    }

    /** Sign out: the stored session and credentials go, so the user is a guest again. */
    @Test
    public void logOutEndsTheSessionAndLeavesAGuest() {
        AppPrefImpl pref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        // A real preferences-backed DAO whose network API throws on use, while the consent proxy
        // returns null to every call. Sign-out must therefore work from local state alone.
        AuthenticateDAOImpl dao = new AuthenticateDAOImpl(unused(MidTierTwoWSRx2.class), new Gson(), pref,
                new MyTrueTime(), (AdPersonalDataConsent) Proxy.newProxyInstance(AdPersonalDataConsent.class.getClassLoader(),
                new Class<?>[]{AdPersonalDataConsent.class}, (p, m, a) -> null));
        SessionServiceImpl session = new SessionServiceImpl(pref, dao, unused(UserDetailsDAO.class), new Gson(),
                new AnalyticsManagerEngine(new AppLoadManager(), pref, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication())),
                unused(LogService.class), unused(CloudVariablesDao.class), unused(AppDataDAO.class), new MyTrueTime());
        // Stores a GMT, email hash and session token, then caches gold for that GMT, so the
        // session counts as active before sign-out.
        pref.setGlobalToken("GMT1");
        pref.setUserEmailSha256("emh");
        pref.setSessionToken("SESSION");
        dao.cacheUserSession("GMT1", UserTypePermission.FULL_REG_GOLD.getValue(), -1L).blockingAwait();
        assertTrue(session.isSessionActive().toBlocking().value());

        // await blocks until logOut completes, so the checks below see the cleared state.
        session.logOut().await();
        assertFalse(session.isSessionActive().toBlocking().value());
        assertEquals(UserTypePermission.GUEST, session.getUserTypeCached().toBlocking().value());
    }
}
