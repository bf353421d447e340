/*
 * Each request goes through an OkHttpClient whose first interceptor is the one under test and
 * whose second stands in for the network, recording the method and body text that reach it. With a
 * token and user-agent data stored, three requests go out in turn: a JSON POST, a bodiless DELETE
 * and a form POST. The recorded list is then checked by index, so the order of the calls matters.
 */
package pch.apps.pchslots.dagger.modules;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;

/** With a token stored, a JSON body takes the device fields; a request without a body or with a form goes out as it is. */
@RunWith(RobolectricTestRunner.class)
public class NetworkModuleParamsInjectorInterceptorTest {

    @Test
    public void onlyAJsonBodyTakesTheDeviceFields() throws Exception {
        AppPrefImpl prefs = new AppPrefImpl(RuntimeEnvironment.getApplication());
        prefs.setAccessToken("token");
        // These two fields are what the JSON body is expected to gain, in this order.
        prefs.setUserAgentData("{\"UserAgentId\":\"ua-1\",\"DeviceType\":\"phone\"}");
        List<String> sent = new ArrayList<>();
        // The network's part: the body each request reaches it with.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkModule().getParamsInjectorInterceptor(prefs))
                .addInterceptor(chain -> {
                    Buffer body = new Buffer();
                    // A DELETE carries no body, so the null check records an empty string and the
                    // entry reads "DELETE " with its trailing space.
                    if (chain.request().body() != null) chain.request().body().writeTo(body);
                    sent.add(chain.request().method() + " " + body.readUtf8());
                    // The chain is never told to proceed, so no connection is made and the local
                    // URL is never contacted.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                }).build();
        String url = "http://127.0.0.1:8080/midtier2/";

        // The media type carries a charset parameter, so the injector still has to treat it as
        // JSON.
        client.newCall(new Request.Builder().url(url).post(RequestBody.create("{\"Gmt\":\"g\"}",
                MediaType.get("application/json; charset=UTF-8"))).build()).execute();
        client.newCall(new Request.Builder().url(url).delete().build()).execute();
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("Gmt", "g").build()).build()).execute();

        // The injected fields follow the request's own field rather than replacing it.
        assertEquals("POST {\"Gmt\":\"g\",\"UserAgentId\":\"ua-1\",\"DeviceType\":\"phone\"}", sent.get(0));
        assertEquals("DELETE ", sent.get(1));
        // The form body is sent unchanged, encoded as name=value.
        assertEquals("POST Gmt=g", sent.get(2));
    }
}
