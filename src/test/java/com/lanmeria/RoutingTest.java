/*
 * Tests where links go. Page links go through the web view client, other links through the url
 * launcher. Web links load in the web view with inMobileApp=true added to the query, while other
 * schemes, native-browser links and map links with a current location go out as ACTION_VIEW
 * intents. Login and logout links go to the login screen and to the Connection class, and links
 * opened while offline are kept and the offline screen is shown. A domain feed read from a local
 * server decides which hosts stay internal, and requests for the wrapper script are answered from
 * a bundled asset.
 */
package com.lanmeria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.webkit.WebResourceResponse;

import com.googlecode.ralnotor.Bytes;
import com.lanmeria.resources.LocalResources;
import com.lanmeria.spid.Connection;
import com.lanmeria.spid.InAppLoginActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Link routing through the url launcher, the internal-domain feed and the local wrapper script. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private WrapperWebActivity a;

    @Before
    public void start() {
        // A fresh web screen before each test; the static frt and toSendUrl fields are not reset.
        a = TestSupport.startWebScreen(null);
    }

    /**
     * Returns whether the launcher handled the url itself.
     */
    private boolean go(String url) throws Exception {
        return a.getUrlLauncher().call(Uri.parse(url));
    }

    private String loaded() {
        return shadowOf(a.wv).getLastLoadedUrl();
    }

    /** Asserts that url was started outside as ACTION_VIEW. */
    private void viewed(String url) {
        // Takes the next started intent off the queue, so each call checks a different launch.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    @Test
    public void pageLinksOpenOutsideOrLoadInWebView() {
        // A mail link returns true and goes out as a view intent.
        assertTrue(a.wvc.shouldOverrideUrlLoading(a.wv, "mailto:a@example.com"));
        viewed("mailto:a@example.com");
        // An unflagged web link is handled by loading it again with the flag added.
        assertTrue(a.wvc.shouldOverrideUrlLoading(a.wv, "http://www.example.com/news"));
        assertEquals("http://www.example.com/news?inMobileApp=true", loaded());
        // A link that already carries the flag returns false, so the web view loads it itself and
        // the last loaded url stays the same.
        assertFalse(a.wvc.shouldOverrideUrlLoading(a.wv, "http://www.example.com/a?inMobileApp=true"));
        assertEquals("http://www.example.com/news?inMobileApp=true", loaded());
        // An existing query gets &inMobileApp=true, and the fragment stays at the end.
        assertTrue(a.wvc.shouldOverrideUrlLoading(a.wv, "http://www.example.com/news?x=1#top"));
        assertEquals("http://www.example.com/news?x=1&inMobileApp=true#top", loaded());
    }

    @Test
    public void intentLinksOpenOutside() throws Exception {
        // tel links and links marked data-nativebrowser=true go out unchanged.
        String[] urls = {"tel:12345678", "http://www.example.com/a?data-nativebrowser=true"};
        for (String u : urls) {
            assertTrue(go(u));
            viewed(u);
        }
        // Maps links go to the maps activity, and a saddr of Current Location is emptied.
        assertTrue(go("http://maps.google.com/?saddr=Current%20Location&daddr=Oslo"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.google.android.maps.MapsActivity", i.getComponent().getClassName());
        assertEquals("http://maps.google.com/?saddr=&daddr=Oslo", i.getDataString());
        // Any other saddr is kept as given.
        assertTrue(go("http://maps.google.com/?saddr=Bergen&daddr=Oslo"));
        assertEquals("http://maps.google.com/?saddr=Bergen&daddr=Oslo",
                shadowOf(a).getNextStartedActivity().getDataString());
        // The emptying also happens when there is no daddr.
        assertTrue(go("http://maps.google.com/?saddr=Current%20Location"));
        assertEquals("http://maps.google.com/?saddr=", shadowOf(a).getNextStartedActivity().getDataString());
        // data-nativebrowser=false loads inside with the flag added, and nothing is started
        // outside.
        assertTrue(go("http://www.example.com/a?data-nativebrowser=false"));
        assertEquals("http://www.example.com/a?data-nativebrowser=false&inMobileApp=true", loaded());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void spidLinksGoToSpid() throws Exception {
        String before = loaded();
        // A login link starts InAppLoginActivity.
        assertTrue(go("spid://login"));
        assertEquals(InAppLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logout shows a progress dialog; the test waits until it closes and then finds the page
        // unchanged.
        assertTrue(go("spid://logout"));
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        assertEquals(before, loaded());
        // Connection also claims logout links on its own.
        assertTrue(new Connection(a).intercept("spid://logout"));
    }

    @Test
    public void offlineKeepsLinkAndOpensOfflineScreen() throws Exception {
        // Offline, the web link is stored unchanged in toSendUrl for OfflineActivity, and that
        // screen is started.
        TestSupport.goOffline();
        assertTrue(go("http://www.example.com/news"));
        assertEquals("http://www.example.com/news", WrapperWebActivity.toSendUrl);
        assertEquals(OfflineActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Non-web links still go outside while offline.
        assertTrue(go("mailto:a@example.com"));
        viewed("mailto:a@example.com");
    }

    @Test
    public void missingActivityShowsToast() throws Exception {
        // With activity checking on, a launch that matches no activity fails, and the launcher
        // reports it with a toast but still returns true.
        shadowOf(a.getApplication()).checkActivities(true);
        assertTrue(go("tel:12345678"));
        assertEquals(a.getString(R.string.toast_launching_failed), ShadowToast.getTextOfLatestToast());
    }

    private void readFeed(TestSupport.LocalServer s) {
        // Stored in the static field so tests can wait for the task to finish.
        WrapperWebActivity.frt = new FeedsReaderTask(s.url() + "/feed", a).execute();
    }

    @Test
    public void feedDomainsAreInternalOnceRead() throws Exception {
        try (TestSupport.LocalServer s = new TestSupport.LocalServer()) {
            // The plist holds a pattern in a plain array and two patterns under internalDomains.
            s.answer("/feed", "200 <plist><dict><array><string>http://other\\.example\\.org/</string></array>"
                    + "<internalDomains><string>http://www\\.example\\.com/.*</string>"
                    + "<string>http://m\\.example\\.com/.*</string></internalDomains></dict></plist>");
            readFeed(s);
            // While the feed is still being read, even the host outside internalDomains loads
            // inside.
            assertTrue(go("http://other.example.org/"));
            assertEquals("http://other.example.org/?inMobileApp=true", loaded());
            // The domain list applies only once the task has finished.
            TestSupport.waitFor(() -> WrapperWebActivity.frt.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(go("http://m.example.com/a?x=1"));
            assertEquals("http://m.example.com/a?x=1&inMobileApp=true", loaded());
            // Asset file urls stay inside too, with the flag added.
            assertTrue(go("file:///android_asset/www/index.html"));
            assertEquals("file:///android_asset/www/index.html?inMobileApp=true", loaded());
            // Once the feed is read, a host not in internalDomains goes outside, and so does a url
            // whose only match to a pattern is inside its query.
            for (String u : new String[] {"http://other.example.org/", "http://e.org/?u=http://www.example.com/"}) {
                assertTrue(go(u));
                viewed(u);
            }
        }
    }

    @Test
    public void unreadableFeedLeavesNoInternalDomain() throws Exception {
        try (TestSupport.LocalServer s = new TestSupport.LocalServer()) {
            // A 404 feed gives no domain list at all.
            s.answer("/feed", "404 none");
            readFeed(s);
            // Once that read has finished, even a host from the earlier feed test goes outside.
            TestSupport.waitFor(() -> WrapperWebActivity.frt.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(go("http://www.example.com/"));
            viewed("http://www.example.com/");
        }
    }

    @Test
    public void wrapperScriptIsServedFromAsset() throws Exception {
        // The asset that both the web view and LocalResources must serve for the wrapper script.
        byte[] js = Bytes.bytes(a.getAssets().open("cordova-2.0.0.js"));
        // A request for wrapperScripts.js is answered with the asset as JavaScript.
        WebResourceResponse r = a.wvc.shouldInterceptRequest(a.wv, "http://www.example.com/js/wrapperScripts.js");
        assertEquals("application/javascript", r.getMimeType());
        assertArrayEquals(js, Bytes.bytes(r.getData()));
        // Other scripts get null, so the web view loads them itself.
        assertNull(a.wvc.shouldInterceptRequest(a.wv, "http://www.example.com/js/other.js"));
        // LocalResources matches file urls by the same file name and opens the same bytes.
        ParcelFileDescriptor fd = LocalResources.INSTANCE.parcelFileDescriptorForUrl("file:///x/wrapperScripts.js");
        assertArrayEquals(js, Bytes.bytes(new ParcelFileDescriptor.AutoCloseInputStream(fd)));
        assertNull(LocalResources.INSTANCE.parcelFileDescriptorForUrl("file:///x/other.js"));
        // By the end of start-up the top-level assets have been copied into the files directory.
        assertTrue(new File(a.getFilesDir(), "service.properties").isFile());
    }
}
