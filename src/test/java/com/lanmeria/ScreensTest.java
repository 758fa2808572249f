/*
 * Drives the splash, offline and web screens under Robolectric and checks what each one starts,
 * loads, shows and finishes. Network state is faked through the shadow of the application's
 * ConnectivityManager, and it persists for the rest of a test, so goOffline or goOnline must run
 * before the screen under test reads it. Web screens come from TestSupport.startWebScreen, which
 * clears WrapperWebActivity's statics first. Tests then call the activity's lifecycle, menu, key
 * and client methods directly and read the results back from the WebView shadow (last loaded url,
 * goBack and reload counts), the started-activity queue and the latest dialog or toast.
 */
package com.lanmeria;

import static com.lanmeria.TestSupport.goOffline;
import static com.lanmeria.TestSupport.startWebScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The splash, the offline screen and the web screen with its menu, keys, clients and state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The web screen's start page: with no url extra the screen loads this plus
     * "?inMobileApp=true", as webScreenStartsAtHomeOrUrlExtra asserts, and the tests build page
     * urls by appending paths to it.
     */
    private static final String HOME = "http://www.example.com/";

    /**
     * Runs every task already due on the paused main looper, so work that a dialog click or cancel
     * posted happens before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a connected, available Wi-Fi network with the connectivity shadow, the opposite of
     * TestSupport.goOffline, which clears both mobile and Wi-Fi.
     */
    private static void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /**
     * Pops the next started intent from the activity's shadow, so each start is returned only
     * once; gives its target class name, or null when nothing was started since the last pop.
     */
    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Builds a splash screen and reports the class it went on to start. early starts true, so the
     * check fails if the probe never runs; passing needs the probe posted for 1400 ms to run and
     * find the splash not yet finishing, while the splash must be finishing once start, resume and
     * visible return.
     */
    private static String splashNext() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class);
        Activity s = c.create().get();
        boolean[] early = {true};
        new Handler(Looper.getMainLooper()).postDelayed(() -> early[0] = s.isFinishing(), 1400);
        c.start().resume().visible();
        assertFalse(early[0]);
        assertTrue(s.isFinishing());
        return started(s);
    }

    @Test
    public void splashOpensWebScreenOnlineAndOfflineScreenOffline() {
        // No network has been faked yet, so this uses the connectivity shadow's default, which the
        // assertion shows counts as online.
        assertEquals(WrapperWebActivity.class.getName(), splashNext());
        goOffline();
        assertEquals(OfflineActivity.class.getName(), splashNext());
    }

    @Test
    public void offlineScreenRetriesPendingUrlOnceOnline() {
        goOffline();
        // OfflineActivity takes its pending url from this static during set-up; clearing it
        // straight afterwards shows that the url in the later intent was kept by the screen
        // itself.
        WrapperWebActivity.toSendUrl = HOME + "a";
        Activity o = Robolectric.setupActivity(OfflineActivity.class);
        WrapperWebActivity.toSendUrl = null;
        // Retrying while offline starts nothing and leaves the screen open.
        o.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(o).getNextStartedActivity());
        assertFalse(o.isFinishing());
        goOnline();
        o.findViewById(R.id.button1).performClick();
        Intent i = shadowOf(o).getNextStartedActivity();
        assertEquals(WrapperWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(HOME + "a", i.getStringExtra("url"));
        // Exact equality: the intent must carry these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
        assertTrue(o.isFinishing());
    }

    @Test
    public void webScreenStartsAtHomeOrUrlExtra() {
        WrapperWebActivity a = startWebScreen(null);
        assertEquals(HOME + "?inMobileApp=true", shadowOf(a.wv).getLastLoadedUrl());
        assertTrue(a.wv.getBackground() instanceof BitmapDrawable);
        assertNotNull(a.findViewById(R.id.screen));
        ViewGroup p = a.findViewById(R.id.webViewPlaceholder);
        // The pull-refresh wrapper, not the bare WebView, is the placeholder's first child.
        assertSame(a.mPullRefreshCordovaWebView, p.getChildAt(0));
        Intent i = new Intent(a, WrapperWebActivity.class).putExtra("url", HOME + "b?x=1");
        // A url that already has a query gets the marker after "&": "b?x=1" becomes
        // "b?x=1&inMobileApp=true".
        assertEquals(HOME + "b?x=1&inMobileApp=true", shadowOf(startWebScreen(i).wv).getLastLoadedUrl());
        i.putExtra("url", HOME + "c?inMobileApp=true");
        // A url that already carries the marker loads unchanged, so the marker is never added
        // twice.
        assertEquals(HOME + "c?inMobileApp=true", shadowOf(startWebScreen(i).wv).getLastLoadedUrl());
    }

    @Test
    public void optionsMenuSharesCleanUrlAndGoesHome() {
        WrapperWebActivity a = startWebScreen(null);
        a.wv.loadUrl(HOME + "a?code=7&x=1&inMobileApp=true");
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(R.id.menu_share));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // Sharing drops the "code" and "inMobileApp" parameters and keeps the rest:
        // "a?code=7&x=1&inMobileApp=true" becomes "a?x=1".
        assertEquals(HOME + "a?x=1", i.getStringExtra(Intent.EXTRA_TEXT));
        a.wv.loadUrl(HOME + "a?x=1&inMobileApp=true#top");
        a.onOptionsItemSelected(m.findItem(R.id.menu_share));
        // A fragment survives the clean-up and stays at the end.
        assertEquals(HOME + "a?x=1#top", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        a.onOptionsItemSelected(m.findItem(R.id.menu_home));
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(WrapperWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(HOME, i.getStringExtra("url"));
        // Robolectric does not deliver the started intent back, so onNewIntent is called by hand;
        // the home url in it is loaded with the marker added.
        a.onNewIntent(i);
        assertEquals(HOME + "?inMobileApp=true", shadowOf(a.wv).getLastLoadedUrl());
    }

    /**
     * Loads url, sets whether the WebView has history, sends a BACK key and returns whether the
     * screen finished; resetting the finishing flag first keeps each call independent of the one
     * before.
     */
    private static boolean back(WrapperWebActivity a, String url, boolean history) {
        shadowOf(a).resetIsFinishing();
        a.wv.loadUrl(url);
        shadowOf(a.wv).setCanGoBack(history);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return a.isFinishing();
    }

    @Test
    public void backStepsBackOrFinishesOnFirstPageAndSpaceScrolls() {
        WrapperWebActivity a = startWebScreen(null);
        // An inner page with history steps back rather than finishing.
        assertFalse(back(a, HOME + "sport/1", true));
        assertEquals(1, shadowOf(a.wv).getGoBackInvocations());
        // The same page without history finishes instead.
        assertTrue(back(a, HOME + "sport/1", false));
        // The home page, with or without its trailing slash, and the login page with a code finish
        // even when there is history to go back to.
        assertTrue(back(a, HOME + "?inMobileApp=true", true));
        assertTrue(back(a, "http://www.example.com", true));
        assertTrue(back(a, HOME + "login?code=1", true));
        // TestSupport leaves the internal-domain feed pending, so this other host still counts as
        // internal and steps back, bringing the goBack count to 2.
        assertFalse(back(a, "http://other.example.com/", true));
        assertEquals(2, shadowOf(a.wv).getGoBackInvocations());
        // Key code 62 is KEYCODE_SPACE; one press scrolls the WebView down by 150 pixels from the
        // top.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 62));
        assertEquals(150, a.wv.getScrollY());
    }

    @Test
    public void progressBarAndGeolocationPrompt() {
        WrapperWebActivity a = startWebScreen(null);
        ViewGroup l = a.findViewById(R.id.webProgressLayout);
        // Two updates below 100 share one ProgressBar, which shows the latest value.
        a.wccc.onProgressChanged(a.wv, 20);
        a.wccc.onProgressChanged(a.wv, 60);
        assertEquals(1, l.getChildCount());
        assertEquals(60, ((ProgressBar) l.getChildAt(0)).getProgress());
        // Reaching 100 removes the bar; a later value below 100 adds a fresh one.
        a.wccc.onProgressChanged(a.wv, 100);
        assertEquals(0, l.getChildCount());
        a.wccc.onProgressChanged(a.wv, 5);
        assertEquals(5, ((ProgressBar) l.getChildAt(0)).getProgress());

        List<String> got = new ArrayList<>();
        // For the home host, permission is granted at once, with no dialog.
        a.wccc.onGeolocationPermissionsShowPrompt("http://www.example.com",
                (o, allow, retain) -> got.add(o + allow + retain));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each round prompts for another origin and answers with the positive button, the negative
        // button or cancel (0); idle runs what the answer posted before the next prompt.
        for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, 0}) {
            a.wccc.onGeolocationPermissionsShowPrompt("http://x.org",
                    (o, allow, retain) -> got.add(o + allow + retain));
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (b == 0) {
                d.cancel();
            } else {
                d.getButton(b).performClick();
            }
            idle();
        }
        // Each entry is origin, allow and retain run together: only the positive button grants,
        // and retain is false every time.
        assertEquals(List.of("http://www.example.comtruefalse", "http://x.orgtruefalse",
                "http://x.orgfalsefalse", "http://x.orgfalsefalse"), got);
    }

    @Test
    public void loadErrorsGoBackOrOfferRetryAndResumeReloads() {
        WrapperWebActivity a = startWebScreen(null);
        ShadowWebView w = shadowOf(a.wv);
        w.setCanGoBack(true);
        // A bad-url error is ignored: no step back, no offline screen and no dialog.
        a.wvc.onReceivedError(a.wv, WebViewClient.ERROR_BAD_URL, "bad", HOME + "x");
        assertEquals(0, w.getGoBackInvocations());
        assertNull(started(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A connection error while the screen is resumed and has history steps back and opens the
        // offline screen without a dialog.
        a.wvc.onReceivedError(a.wv, WebViewClient.ERROR_CONNECT, "down", HOME + "x");
        assertEquals(1, w.getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(OfflineActivity.class.getName(), started(a));

        // Once the screen is paused and has no history, a timeout shows a dialog and opens
        // nothing.
        a.onPause();
        w.setCanGoBack(false);
        a.wvc.onReceivedError(a.wv, WebViewClient.ERROR_TIMEOUT, "slow", HOME + "y");
        assertNull(started(a));
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button retries the failing url and adds the marker when it is missing; the
        // next round shows that a url which already has the marker loads unchanged.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(HOME + "y?inMobileApp=true", w.getLastLoadedUrl());
        a.wvc.onReceivedError(a.wv, WebViewClient.ERROR_TIMEOUT, "slow", HOME + "w?inMobileApp=true");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(HOME + "w?inMobileApp=true", w.getLastLoadedUrl());

        // The first resume after the paused error clears the view, reloads once and toasts; a
        // second resume does not reload again.
        a.onResume();
        assertTrue(w.wasClearViewCalled());
        assertEquals(1, w.getReloadInvocations());
        assertEquals(a.getString(R.string.toast_loading_again), ShadowToast.getTextOfLatestToast());
        a.onResume();
        assertEquals(1, w.getReloadInvocations());

        // While the screen is resumed, a host-lookup error opens the offline screen.
        a.wvc.onReceivedError(a.wv, WebViewClient.ERROR_HOST_LOOKUP, "dns", HOME + "z");
        assertEquals(OfflineActivity.class.getName(), started(a));
        goOffline();
        a.onPause();
        // Resuming while offline opens the offline screen again, and the reload count stays at 1.
        a.onResume();
        assertEquals(OfflineActivity.class.getName(), started(a));
        assertEquals(1, w.getReloadInvocations());
    }

    @Test
    public void rotationKeepsWebViewStateIsRestoredAndResultReloads() {
        WrapperWebActivity a = startWebScreen(null);
        CordovaWebView v = a.wv;
        ViewGroup old = a.findViewById(R.id.webViewPlaceholder);
        // A configuration change inflates a new placeholder and moves the same WebView, inside its
        // pull-refresh wrapper, into it, which leaves the old placeholder empty.
        a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        ViewGroup p = a.findViewById(R.id.webViewPlaceholder);
        assertNotSame(old, p);
        assertSame(v, a.wv);
        assertSame(a.mPullRefreshCordovaWebView, p.getChildAt(0));
        assertEquals(0, old.getChildCount());

        // Two history entries are saved into the bundle and must come back in a new activity set
        // up from it, with the last entry current.
        shadowOf(v).pushEntryToHistory(HOME + "a");
        shadowOf(v).pushEntryToHistory(HOME + "b");
        Bundle b = new Bundle();
        a.onSaveInstanceState(b);
        // Clears the registration id again, so the second screen's start does not register with
        // the app server either.
        GCMRegistrar.unregister(a);
        WrapperWebActivity r = Robolectric.buildActivity(WrapperWebActivity.class).setup(b).get();
        assertEquals(HOME + "b", r.wv.getUrl());
        assertEquals(2, r.wv.copyBackForwardList().getSize());

        a.wv.loadUrl(HOME + "c");
        // A result without a reload extra leaves the page as it is; with any value under "reload",
        // here "y", the current url is loaded again with the marker.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals(HOME + "c", shadowOf(v).getLastLoadedUrl());
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("reload", "y"));
        assertEquals(HOME + "c?inMobileApp=true", shadowOf(v).getLastLoadedUrl());
    }
}
