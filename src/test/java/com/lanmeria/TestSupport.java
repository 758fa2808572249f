/*
 * Holds the helpers the Robolectric tests share: building the web screen with its static state
 * reset, removing the faked network, polling the main looper while background work completes, and
 * a loopback HTTP server whose replies each test scripts per path. The server handles requests on
 * its own thread and appends them to a thread-safe log, which tests read after waitFor has seen
 * the effect on the main thread.
 */
package com.lanmeria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.schibsted.android.sdk.SPiDClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared set-up for the app's Robolectric tests. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the web screen with the statics of an earlier test cleared; the internal-domain feed
     * stays pending, so every url counts as internal. The GCM registration is cleared, so that
     * the start does not register with the app server (PushTest covers that).
     */
    static WrapperWebActivity startWebScreen(Intent intent) {
        return webScreen(intent).get();
    }

    /**
     * Clears the GCM registration, SPiD authorization, the static pending url and the feed before
     * building, because setup() runs create, start, resume and visible, which read them; returns
     * the controller in that resumed state.
     */
    static ActivityController<WrapperWebActivity> webScreen(Intent intent) {
        GCMRegistrar.unregister(RuntimeEnvironment.getApplication());
        SPiDClient.getInstance().setAuthorized(false);
        WrapperWebActivity.toSendUrl = null;
        // Never executed, so its status stays PENDING; doInBackground exists only because
        // AsyncTask requires it.
        WrapperWebActivity.frt = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return null;
            }
        };
        // A null intent becomes a plain one with no url extra, so the screen starts at its home
        // page.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), WrapperWebActivity.class);
        }
        return Robolectric.buildActivity(WrapperWebActivity.class, intent).setup();
    }

    /**
     * Removes the network info for both mobile and Wi-Fi, so neither one reports a connection.
     */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds. Each pass runs the due main-looper tasks before testing and
        // then sleeps 20 ms so background threads can progress, so a reply that takes 300 ms is
        // seen after about 15 passes.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** An HTTP server on this machine that answers each path with a set status and body. */
    static final class LocalServer implements AutoCloseable {
        /**
         * Filled from the server's thread and read from the test thread, hence the copy-on-write
         * list; each entry is the method, the URI with its query and, if there is one, the body.
         */
        final List<String> requests = new CopyOnWriteArrayList<String>();
        private final HttpServer server;

        LocalServer() throws IOException {
            // Port 0 lets the system choose a free port, which url() reads back; a backlog of 0
            // means the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        /** Answers path with the replies in turn, the last one for ever; each is "status body". */
        LocalServer answer(String path, final String... replies) {
            // Counter for this route: the first request gives 1, so index 0; with two replies the
            // third request gives min(3, 2) - 1 = 1, the last reply again.
            final AtomicInteger count = new AtomicInteger();
            // HttpServer rejects a second context for the same path with IllegalArgumentException,
            // so each path can be scripted only once per server; a context also matches longer
            // paths that start with it.
            server.createContext(path, exchange -> {
                byte[] body = read(exchange.getRequestBody());
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + (body.length > 0 ? " " + new String(body, StandardCharsets.UTF_8) : ""));
                String reply = replies[Math.min(count.incrementAndGet(), replies.length) - 1];
                // Each reply must contain a space: the text before the first space is the status,
                // and the rest, which may hold spaces, is the body, so "400 {\"a\":\"b c\"}" gives
                // status 400.
                int space = reply.indexOf(' ');
                byte[] out = reply.substring(space + 1).getBytes(StandardCharsets.UTF_8);
                // A length of 0 would make HttpServer use chunked encoding; every reply here has a
                // non-empty body.
                exchange.sendResponseHeaders(Integer.parseInt(reply.substring(0, space)), out.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            });
            return this;
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        @Override
        public void close() {
            // Stops at once, without waiting for exchanges in progress.
            server.stop(0);
        }
    }
}
