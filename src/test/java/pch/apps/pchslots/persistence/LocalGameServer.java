/*
 * Static helpers start the local game server and build the Retrofit services that the DAO tests
 * pass to the code under test. start must run first: it sets the LOCAL server's root and makes
 * LOCAL current in Constants.Urls. midTierTwo and promo read their base urls from there each time
 * they are called.
 */
package pch.apps.pchslots.persistence;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.api.PromoWS;
import pch.apps.pchslots.utils.cons.Constants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.server.GameServer;

/** Starts the stand-in game server on a free port and points the app (Server.LOCAL) at it. */
public final class LocalGameServer {

    private LocalGameServer() {
    }

    public static GameServer start() throws IOException {
        // Port 0 lets the system pick a free port, so repeated runs don't collide; root() then
        // carries the port actually bound.
        GameServer server = GameServer.start(0);
        Server.LOCAL.setRoot(server.root());
        Constants.Urls.setServer(Server.LOCAL);
        return server;
    }

    /** The mid-tier service, built as NetworkModule builds it. */
    public static MidTierTwoWSRx2 midTierTwo() {
        return retrofit(Constants.Urls.INSTANCE.getMID_TIER_TWO_BASE_URL()).create(MidTierTwoWSRx2.class);
    }

    public static PromoWS promo() {
        return retrofit(Constants.Urls.INSTANCE.getPROMO_BASE_URL()).create(PromoWS.class);
    }

    /**
     * The Gson converter and the RxJava2 call adapter let the service methods return the Rx types
     * the DAOs consume; each service gets its own OkHttpClient, which starts with no interceptors.
     */
    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
