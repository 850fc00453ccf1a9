package com.ixromex.multiserviceoperator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Starts the backend stand-in on a free port and points the session at it, signed in. */
public final class TestBackend {
    private TestBackend() {
    }

    public static HttpServer start(String cashOutFile) throws Exception {
        HttpServer server = BackendServer.start(0, cashOutFile);
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .putString("driver_details", "{\"data\":{\"access_token\":\"test-token\"}}")
                .commit();
        return server;
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
