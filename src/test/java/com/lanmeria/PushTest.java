/*
 * Tests push setup. The web screen registers a message receiver and a GCM id, and
 * PushNotifications sends that id to the app server named by a string resource. That send is
 * retried with doubling back-offs and gives up after five tries with a toast. When the use_parse
 * resource is true, Parse is set up instead of GCM, and a Parse push with a url becomes a
 * notification that opens that url on the web screen. A Robolectric shadow records the back-offs,
 * and `with` swaps single string resources so that each test can point at a local server.
 */
package com.lanmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.lanmeria.notifications.PushNotifications;
import com.lanmeria.notifications.ServerUtilities;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.PushService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Push registration through GCM and the app server, through Parse, and Parse notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.Sleeps.class, instrumentedPackages = "com.lanmeria.notifications")
public class PushTest {

    /**
     * Robolectric's application, shared by the whole test; the static state it touches is reset in
     * setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used only to ask whether a receiver for the display action is registered.
     */
    private final Intent display = new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION);

    @Before
    public void setUp() {
        // Statics live for the whole JVM, so the back-off record, the sleep mode and the Parse
        // fields are cleared before each test.
        Sleeps.backoffs.clear();
        Sleeps.quick = false;
        Parse.applicationId = Parse.clientKey = PushService.channel = null;
        PushService.channelActivity = PushService.defaultPushCallback = null;
        ParseAnalytics.appOpenedIntent = null;
        // Granted before each test, so the tests run with READ_PHONE_STATE already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startRegistersWithGcmAndDestroyUnregistersReceiver() {
        // With default resources, starting the web screen registers the display receiver and a GCM
        // id.
        ActivityController<WrapperWebActivity> c = TestSupport.webScreen(null);
        assertTrue(shadowOf(app).hasReceiverForIntent(display));
        assertNotEquals("", GCMRegistrar.getRegistrationId(app));
        // Registered with GCM, but not yet on the app server, and Parse is left untouched.
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
        assertNull(Parse.applicationId);
        assertNull(ParseAnalytics.appOpenedIntent);
        // Destroying the screen unregisters the display receiver.
        c.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(display));
    }

    @Test
    public void storedRegistrationIdIsSentToAppServer() throws Exception {
        // The local server answers /register with 200 and records each request line.
        try (TestSupport.LocalServer s = new TestSupport.LocalServer().answer("/register", "200 ok")) {
            Context ctx = serverAt(s.url() + "/register");
            // Storing an id first makes PushNotifications send it instead of registering anew.
            GCMRegistrar.register(ctx, "x");
            String id = GCMRegistrar.getRegistrationId(ctx);
            new PushNotifications(ctx, null);
            // The send runs off the test thread, so the test polls until the server flag is set.
            TestSupport.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
            assertEquals(1, s.requests.size());
            // substring(4) drops the leading "GET " so the rest parses as a relative Uri with a
            // query.
            Uri u = Uri.parse(s.requests.get(0).substring(4));
            assertTrue(s.requests.get(0).startsWith("GET /register?"));
            // Exactly these four parameters are sent, with the stored id as token and a as the
            // platform.
            assertEquals(Set.of("token", "platform", "deviceid", "channel"), u.getQueryParameterNames());
            assertEquals(id, u.getQueryParameter("token"));
            assertEquals("a", u.getQueryParameter("platform"));
            // The device id is lower-case UUID text, in groups of 8, 4, 4, 4 and 12 hex digits.
            assertTrue(u.getQueryParameter("deviceid").matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
            assertEquals(app.getString(R.string.gcm_channel), u.getQueryParameter("channel"));
            // Success on the first try records no back-off.
            assertTrue(Sleeps.backoffs.isEmpty());
        }
    }

    @Test
    public void retriesAfterBackOffAndGivesUpAfterFiveTries() throws Exception {
        // /once fails once and then succeeds; /never always fails.
        try (TestSupport.LocalServer s = new TestSupport.LocalServer()
                .answer("/once", "500 no", "200 ok").answer("/never", "500 no")) {
            // Start time, used to show the first back-off was really slept.
            long t = System.currentTimeMillis();
            assertTrue(new ServerUtilities().register(serverAt(s.url() + "/once"), "r1"));
            long b = Sleeps.backoffs.get(0);
            // The first back-off falls in 2000 to 2999 ms, and at least that much real time passes
            // because quick is still false.
            assertTrue(b >= 2000 && b < 3000 && System.currentTimeMillis() - t >= b);
            assertEquals(2, s.requests.size());
            // The retry sends a request line identical to the first.
            assertEquals(s.requests.get(0), s.requests.get(1));
            assertTrue(GCMRegistrar.isRegisteredOnServer(app));

            // From here the back-offs are recorded, but the real sleep is skipped and false is
            // returned.
            Sleeps.quick = true;
            Sleeps.backoffs.clear();
            // Clears the server flag left set by the successful registration above.
            GCMRegistrar.setRegisteredOnServer(app, false);
            Context ctx = serverAt(s.url() + "/never");
            GCMRegistrar.register(ctx, "x");
            new PushNotifications(ctx, null);
            // Giving up clears the GCM id and shows a toast; both must happen before the checks.
            TestSupport.waitFor(() -> GCMRegistrar.getRegistrationId(app).isEmpty()
                    && ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.server_register_error, 5), ShadowToast.getTextOfLatestToast());
            // 2 requests to /once plus 5 to /never make 7.
            assertEquals(7, s.requests.size());
            b = Sleeps.backoffs.get(0);
            // Five tries mean four back-offs, each twice the one before: b, 2b, 4b, 8b.
            assertEquals(List.of(b, 2 * b, 4 * b, 8 * b), Sleeps.backoffs);
            assertFalse(GCMRegistrar.isRegisteredOnServer(app));
        }
    }

    @Test
    public void parseSetUpWhenUseParseIsTrue() {
        // The intent object given to PushNotifications should reach ParseAnalytics unchanged.
        Intent open = new Intent();
        // The value is written True with a capital letter, so the test passes only if the check
        // accepts that casing.
        new PushNotifications(with(R.string.use_parse, "True"), open);
        assertEquals(app.getString(R.string.parse_application_id), Parse.applicationId);
        assertEquals(app.getString(R.string.parse_client_key), Parse.clientKey);
        // Parse gets the keys from resources, an empty channel, and the web screen for both the
        // channel and the default push callback.
        assertEquals("", PushService.channel);
        assertSame(WrapperWebActivity.class, PushService.channelActivity);
        assertSame(WrapperWebActivity.class, PushService.defaultPushCallback);
        assertSame(open, ParseAnalytics.appOpenedIntent);
        // On the Parse path no display receiver is registered and no GCM id is stored.
        assertFalse(shadowOf(app).hasReceiverForIntent(display));
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void parsePushPostsNotificationThatOpensTheUrl() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A push with no url and a push with broken JSON both post no notification.
        push("{\"message\":\"Goal!\"}");
        push("{\"message\":\"Goal!\",\"url\":");
        assertEquals(0, shadowOf(nm).size());

        // A valid push with a url posts exactly one notification.
        push("{\"message\":\"Goal!\",\"url\":\"http://www.example.com/match\"}");
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals("Goal!", shadowOf(n).getContentText().toString());
        // Auto-cancel makes a tap dismiss the notification.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WrapperWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://www.example.com/match", i.getStringExtra("url"));
        // Masked to the two flags, so other flags set on the intent don't break the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                i.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void push(String json) {
        // Parse's receive action, carrying the push JSON in its data extra.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", json));
        // Broadcasts are delivered on the main looper, so it is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points the GCM server url resource at the given address.
     */
    private Context serverAt(String url) {
        return with(R.string.gcm_server_url, url);
    }

    /** The application, with the string id reading value. */
    private Context with(int id, String value) {
        // The new Resources shares the application's assets, metrics and configuration, so every
        // other lookup is unchanged.
        Resources r = app.getResources();
        // Only getString(int) is overridden, so code that reads the id another way, or through the
        // application instead of this context, still gets the packaged value.
        Resources res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int i) {
                return i == id ? value : super.getString(i);
            }
        };
        // Wraps the application but hands out the patched resources; it must be this context, not
        // app, that reaches the code under test.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /**
     * Records ServerUtilities' back-offs and sleeps them for real, unless quick: five failures
     * would otherwise sleep 30-45 s.
     */
    @Implements(ServerUtilities.class)
    public static class Sleeps {
        /**
         * Appended on the thread that runs the retries and read on the test thread, so it is a
         * copy-on-write list.
         */
        static final List<Long> backoffs = new CopyOnWriteArrayList<>();
        /**
         * volatile so that a change made on the test thread is seen by the retry thread.
         */
        static volatile boolean quick;

        @Implementation
        protected static boolean threadGoToSleep(long backoff) {
            backoffs.add(backoff);
            // When quick is false, the real method runs through the reflector and its result is
            // returned; when quick is true, nothing sleeps and false comes back.
            return !quick && reflector(Real.class).threadGoToSleep(backoff);
        }
    }

    /**
     * Reflector view of ServerUtilities, used to reach the real method that the shadow replaces.
     */
    @ForType(ServerUtilities.class)
    interface Real {
        @Static
        @Direct
        boolean threadGoToSleep(long backoff);
    }
}
