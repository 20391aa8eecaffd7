package com.pelvobex.arce;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.pelvobex.arce.api.ApiClientFactory;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ResultCallback;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared helpers for the app's tests: the in-process stand-in backend and a main-looper wait.
 */
public final class TestSupport {
    /**
     * Shared by every test in this class loader; it is set only once, inside the synchronized
     * server method.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * The stand-in backend on the port of the system property {@code arce.server}
     * (e.g. http://127.0.0.1:11107/), started once per JVM. When another Robolectric
     * sandbox of this JVM already started it, the returned handle shares its data.
     * ApiClientFactory keeps one static client bound to the app that built it, so this also
     * rebuilds it for the running test's app (call it before the test's first request).
     */
    public static synchronized StubServer server() {
        if (server == null) {
            String base = System.getProperty("arce.server", "http://127.0.0.1:11100/");
            // URI.getPort returns -1 when the property names no port, and that maps to 80, the
            // HTTP default. With the default property the port is 11100.
            int port = URI.create(base).getPort();
            server = StubServer.start(port < 0 ? 80 : port);
        }
        // Runs on every call, not only the first, because each Robolectric test has its own
        // Application.
        ApiClientFactory.renewApiRequests((CoreApplication) RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * Makes FileProvider read its roots again from the running test's app: it caches them per
     * authority in a static map, and every Robolectric test has its own data dir, so a later
     * test's files would be outside the cached roots. Call it before a test uses FileProvider.
     */
    public static void forgetFileProviderRoots() {
        try {
            // sCache is FileProvider's private static field, so this reflection depends on the
            // field keeping that name.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field becomes a test failure rather than a checked exception that every
            // caller must handle.
            throw new AssertionError(e);
        }
    }

    /** The reply of one of the app's ApiRequests calls (an empty HttpResult when it failed with none). */
    public static <T> HttpResult<T> await(Consumer<ResultCallback<HttpResult<T>>> request) {
        AtomicReference<HttpResult<T>> reply = new AtomicReference<>();
        // onStart stays empty because only the final reply matters to the caller.
        request.accept(new ResultCallback<HttpResult<T>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HttpResult<T> result) {
                reply.set(result);
            }

            @Override
            public void onError(int code, HttpResult<T> result, Throwable error) {
                // An error without a body still stores a non-null value, so the condition in
                // idleUntil becomes true and the wait ends.
                reply.set(result != null ? result : new HttpResult<>());
            }
        });
        // Blocks the test thread. A request that never calls back ends in idleUntil's
        // AssertionError.
        idleUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** Runs the main looper until {@code done} is true; AssertionError after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        // counted, not timed: Robolectric may fake the clock
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The check runs for i from 0 to 1000 and throws before the 1001st sleep, so 1000
            // sleeps of 10 ms give the 10 s, plus time spent idling.
            if (i >= 1000) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner can still see the
                // interruption.
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted");
            }
        }
    }
}
