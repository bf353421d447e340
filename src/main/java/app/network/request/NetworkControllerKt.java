/*
 * Bridges for default arguments of three NetworkController methods. Each bridge fills in a default
 * for every argument whose bit is set in i, then forwards to the real method on $receiver. A
 * non-null obj makes it throw UnsupportedOperationException instead. Bits follow parameter order
 * after the receiver, with url at 1 and the next parameter at 2.
 */
package app.network.request;

import com.draratix.android.sdk.network.ConnectionConfiguration;
import com.draratix.android.sdk.network.NetworkController;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class NetworkControllerKt {
    // Set bits in i mark the arguments that take their default value; obj is non-null only for unsupported super calls.
    public static Object getRequest$default(NetworkController $receiver, String url, ConnectionConfiguration connectionConfiguration, Continuation continuation, int i, Object obj) {
        if (obj == null) {
            if ((i & 2) != 0) {
                // Every constructor field takes its own default.
                connectionConfiguration = new ConnectionConfiguration();
            }
            // url and continuation have no default branch, so they are always forwarded as given.
            // For example, i = 2 calls getRequest(url, new ConnectionConfiguration(),
            // continuation), while i = 0 forwards the caller's configuration unchanged.
            return $receiver.getRequest(url, connectionConfiguration, continuation);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRequest");
    }

    public static Object postRequest$default(NetworkController $receiver, String url, String body, ConnectionConfiguration connectionConfiguration, Continuation continuation, int i, Object obj) {
        if (obj == null) {
            // Bit 4 is connectionConfiguration because it is the third parameter after url (1) and
            // body (2). body has no default here and is forwarded as passed.
            if ((i & 4) != 0) {
                connectionConfiguration = new ConnectionConfiguration();
            }
            return $receiver.postRequest(url, body, connectionConfiguration, continuation);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postRequest");
    }

    public static Object request$default(NetworkController $receiver, String url, String body, String method, ConnectionConfiguration connectionConfiguration, Function2 handler, Continuation continuation, int i, Object obj) {
        if (obj == null) {
            // Trace for i = 6: bits 2 and 4 are set, so body becomes null and method becomes
            // "GET". Bit 8 is clear, so the caller's configuration is kept.
            if ((i & 2) != 0) {
                body = null;
            }
            if ((i & 4) != 0) {
                method = "GET";
            }
            if ((i & 8) != 0) {
                connectionConfiguration = new ConnectionConfiguration();
            }
            // handler and continuation have no default branch and are always forwarded as passed.
            return $receiver.request(url, body, method, connectionConfiguration, handler, continuation);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: request");
    }
}
