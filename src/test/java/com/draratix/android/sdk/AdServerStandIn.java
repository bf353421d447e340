/*
 * Runs a local HTTP server, on a free port, that takes the SDK's base URL while it is open and
 * restores the previous URL on close. Every request is answered 200 with no body and queued as one
 * "METHOD path body" line. next() lets a test wait for a specific request and read its body.
 * Construct it before the SDK code that reads the base URL, and close it after the test.
 */
package com.draratix.android.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.draratix.android.sdk.utility.DraraTixProperties;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's ad server (DraraTixProperties.baseUrl) and the ad's trackers on this machine: each
 * request is answered 200 and recorded as "METHOD path body".
 */
public final class AdServerStandIn implements AutoCloseable {
    /**
     * A blocking queue, because the handler runs on the server's threads while the test thread
     * polls it.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;
    /**
     * The field is set before the constructor changes the base URL, so it keeps the earlier value
     * for close().
     */
    private final String baseUrl = DraraTixProperties.INSTANCE.getBaseUrl();

    public AdServerStandIn() throws IOException {
        // Port 0 lets the system pick a free port; root() reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // trim drops the trailing space when the body is empty, so such a request is recorded
            // as just "METHOD path".
            requests.add((exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body).trim());
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // From here on the SDK's base-URL requests come to this server.
        DraraTixProperties.INSTANCE.setBaseUrl(root());
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The body of the next request that starts with [methodAndPath], waiting up to 5 s for it; others are passed over. */
    public String next(String methodAndPath) throws InterruptedException {
        // Each poll waits up to 5 s; requests that do not match are dropped for good. For "POST
        // /completions {...}" and the prefix "POST /completions", the result is "{...}".
        for (String request; (request = requests.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (request.startsWith(methodAndPath)) return request.substring(methodAndPath.length()).trim();
        }
        throw new AssertionError("No " + methodAndPath);
    }

    @Override
    public void close() {
        // The URL is restored before stopping, so the SDK is never left pointing at a closed port.
        DraraTixProperties.INSTANCE.setBaseUrl(baseUrl);
        server.stop(0);
    }
}
