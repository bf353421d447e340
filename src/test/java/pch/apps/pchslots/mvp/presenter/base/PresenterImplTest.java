/*
 * Checks two parts of the presenter base through Rx2PresenterImpl: that it forwards only non-empty
 * content paths to the action path helper, and which errors it counts as retryable. The helper is
 * a dynamic proxy that records each call's method name and argument array and returns null.
 */
package pch.apps.pchslots.mvp.presenter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.view.View;

/** The presenter base hands content paths to the action path helper and sorts errors for retry. */
public class PresenterImplTest {
    /**
     * Each entry is a method name and the argument array it was called with.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private final ActionPathHelper helper = (ActionPathHelper) Proxy.newProxyInstance(
            ActionPathHelper.class.getClassLoader(), new Class<?>[]{ActionPathHelper.class},
            (proxy, method, args) -> {
                calls.add(new Object[]{method.getName(), args});
                return null;
            });
    private final Rx2PresenterImpl<View> presenter = new Rx2PresenterImpl<>(helper);

    @Test
    public void executeActionPathRunsOnlyNamedPaths() {
        // Null and empty paths never reach the helper.
        presenter.executeActionPath(null);
        presenter.executeActionPath("");
        assertTrue(calls.isEmpty());

        presenter.executeActionPath("HomeTiles");
        assertEquals(1, calls.size());
        assertEquals("performPathAction", calls.get(0)[0]);
        Object[] args = (Object[]) calls.get(0)[1];
        // Arguments, in order: the path, the presenter itself, and two false flags.
        assertEquals(Arrays.asList("HomeTiles", presenter, false, false), Arrays.asList(args));
        // Checks identity, since the list comparison above would also pass for an equal but
        // different object.
        assertSame(presenter, args[1]);
    }

    @Test
    public void networkErrorsAreRetryableDirectlyOrAsCause() {
        assertTrue(presenter.isRetryableError(new SocketTimeoutException()));
        assertTrue(presenter.isRetryableError(new RuntimeException(new SocketTimeoutException())));
        // only one level of cause is looked at
        assertFalse(presenter.isRetryableError(new RuntimeException(new RuntimeException(new SocketTimeoutException()))));
        // A plain IOException is not retryable, so only specific network failures such as a socket
        // timeout count.
        assertFalse(presenter.isRetryableError(new IOException("disk")));
    }
}
