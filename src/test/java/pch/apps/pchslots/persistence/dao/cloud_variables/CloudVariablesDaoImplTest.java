/*
 * These tests run the DAO against a local game server started before each test and stopped after
 * it, so variables set in one test are not seen in the next. Each read gets its type from the
 * caller's type argument. The server's hit count on the property-get endpoint shows whether a read
 * went to the server or was served from the cache.
 */
package pch.apps.pchslots.persistence.dao.cloud_variables;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.cloud_variables.exception.RxMissingCloudVariableException;
import stubs.server.GameServer;

/** Cloud variables are stored on the server per user and read back with their types, from the server or its cache. */
public class CloudVariablesDaoImplTest {

    /**
     * This is the seeded player of the stub server.
     */
    private final UserCredentials player = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);
    private GameServer server;
    private CloudVariablesDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new CloudVariablesDaoImpl(LocalGameServer.midTierTwo(), new Gson());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void variablesAreSetAndReadBackTypedAndMissingOnesFail() {
        dao.setVariable(player, "pchSlots.firstTimeUser.Day0", true, null).blockingAwait();
        dao.setVariable(player, "pchSlots.spins", 12, "86400").blockingAwait();

        assertEquals(Boolean.TRUE, dao.<Boolean>getVariable(player, "pchSlots.firstTimeUser.Day0").blockingGet());
        assertEquals(Integer.valueOf(12), dao.<Integer>getVariable(player, "pchSlots.spins").blockingGet());
        // Exactly two are set here, so the count also shows that the player started with no other
        // variables.
        assertEquals(2, dao.getAllVariables(player).blockingGet().size());
        // test() subscribes with a TestObserver, so the error is checked by type instead of being
        // thrown.
        dao.getVariable(player, "pchSlots.unknown").test().assertError(RxMissingCloudVariableException.class);
    }

    @Test
    public void aVariableSetOnceTheVariablesAreCachedIsReadBackFromTheCacheWithItsType() {
        // Filling the cache first means the later read can be served without the server.
        dao.getCachedOrAllVariables(player).blockingGet();
        dao.setVariable(player, "pchSlots.adsSeen", true, null).blockingAwait();
        // The count is taken after the set, so only the read below could change it.
        int hits = server.hits("api/user/property/get");

        assertEquals(Boolean.TRUE, dao.<Boolean>getVariable(player, "pchSlots.adsSeen").blockingGet());
        // An unchanged count shows the read came from the cache, which must therefore hold the
        // value just set.
        assertEquals(hits, server.hits("api/user/property/get"));
    }
}
