/*
 * Drives the side menu the way a page does, through the Cordova prompt bridge, and checks what it
 * shows, what its taps load and when it hides. It also drives pull to refresh with touch events.
 * Each test starts a fresh web screen. show passes the started intent back to onNewIntent so the
 * menu opens, and idle lets the animations finish before the front child of the screen is checked.
 */
package com.lanmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.ListView;

import com.lanmeria.menu.MenuBuilder;
import com.lanmeria.menu.MenuModel;

import java.time.Duration;

import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu that the page shows through the menu plug-in, and pull to refresh on the web view. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The web screen under test, set up fresh before each test.
     */
    private WrapperWebActivity a;

    @Before
    public void start() {
        a = TestSupport.startWebScreen(null);
    }

    /**
     * One second of looper time covers the menu's show and hide animations.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds a single-pointer event at x 10 and the given y, dispatches it and reports whether the
     * view consumed it.
     */
    private static boolean touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        boolean r = v.dispatchTouchEvent(e);
        // The event is recycled into the platform's pool once dispatched.
        e.recycle();
        return r;
    }

    /** Makes the prompt that the page's cordova.exec makes, and reads the status it is answered with. */
    private Status call(String action, JSONArray args) throws JSONException {
        // The no-op receiver is never used; the answer is read back through getStringResult.
        JsPromptResult r = new JsPromptResult(result -> { });
        // The message is the argument array as JSON, and the default string is the bridge tuple of
        // service, action, callback id and async flag; onJsPrompt must claim the prompt, so it
        // returns true.
        assertTrue(a.wv.getWebChromeClient().onJsPrompt(a.wv, a.wv.getUrl(), args.toString(),
                "gap:[\"MenuPlugin\",\"" + action + "\",\"MenuPlugin1\",true]", r));
        // The answer carries its status by enum name, which valueOf turns back into a Status.
        return Status.valueOf(new JSONObject(r.getStringResult()).getString("status"));
    }

    private Status show(JSONArray args) throws JSONException {
        Status s = call("show", args);
        // A successful show starts an intent instead of drawing the menu directly; passing it to
        // onNewIntent, as a single-top relaunch would, is what opens the menu.
        if (s == Status.OK) {
            a.onNewIntent(shadowOf(a).getNextStartedActivity());
            idle();
        }
        return s;
    }

    /**
     * Default menu with two items, titled News and Sport.
     */
    private Status show() throws JSONException {
        return show(new JSONArray().put("{\"data\":{\"menuItems\":["
                + "{\"title\":{\"text\":\"News\"},\"url\":\"http://www.example.com/news\"},"
                + "{\"title\":{\"text\":\"Sport\"},\"url\":\"http://www.example.com/sport\"}]}}"));
    }

    /** The front child of the screen: the menu while shown, the content once hidden. */
    private int front() {
        // A view brought to the front becomes the last child, so the last child is the one on top.
        ViewGroup screen = a.findViewById(R.id.screen);
        return screen.getChildAt(screen.getChildCount() - 1).getId();
    }

    @Test
    public void menuShowsTitlesAndTapLoadsItem() throws JSONException {
        // The menu is in front, and its adapter yields the item titles in the order given.
        assertEquals(Status.OK, show());
        ListView l = a.findViewById(R.id.menuListView);
        assertEquals(R.id.menuLayout, front());
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("News", l.getAdapter().getItem(0));
        assertEquals("Sport", l.getAdapter().getItem(1));
        // Position 1 is Sport; its url is loaded with inMobileApp=true added as the only query
        // parameter.
        l.performItemClick(null, 1, 1);
        assertEquals("http://www.example.com/sport?inMobileApp=true", shadowOf(a.wv).getLastLoadedUrl());
        idle();
        // After the animation the content is back in front, so a tap both loads the item and hides
        // the menu.
        assertEquals(R.id.contentLayout, front());
    }

    @Test
    public void menuWithoutObserverHidesOnTap() {
        // A menu built without an observer still hides when an item is tapped.
        new MenuBuilder().context(a).view(a.findViewById(R.id.screen)).model(new MenuModel("{\"data\":{\"menuItems\":["
                + "{\"title\":{\"text\":\"News\"},\"url\":\"http://www.example.com/news\"}]}}")).build().showMenu();
        idle();
        ((ListView) a.findViewById(R.id.menuListView)).performItemClick(null, 0, 0);
        idle();
        assertEquals(R.id.contentLayout, front());
    }

    @Test
    public void overlayTouchHidesMenu() throws JSONException {
        show();
        View o = a.findViewById(R.id.menuContentOverlay);
        // While the menu is shown the overlay consumes a touch and hides the menu.
        assertTrue(touch(o, MotionEvent.ACTION_DOWN, 10));
        idle();
        assertEquals(R.id.contentLayout, front());
        // Once the menu is hidden the overlay no longer consumes touches.
        assertFalse(touch(o, MotionEvent.ACTION_DOWN, 10));
    }

    @Test
    public void badMenuCallsAreRefused() throws JSONException {
        // An empty argument string fails with ERROR, a missing argument with JSON_EXCEPTION, and
        // an action other than show with INVALID_ACTION.
        assertEquals(Status.ERROR, show(new JSONArray().put("")));
        assertEquals(Status.JSON_EXCEPTION, show(new JSONArray()));
        assertEquals(Status.INVALID_ACTION, call("hide", new JSONArray().put("{}")));
        // No refused call starts an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private void pull() {
        // A drag from y 10 to y 400, 390 pixels down, that ends in a lift.
        View v = a.mPullRefreshCordovaWebView;
        touch(v, MotionEvent.ACTION_DOWN, 10);
        touch(v, MotionEvent.ACTION_MOVE, 400);
        touch(v, MotionEvent.ACTION_UP, 400);
    }

    @Test
    public void pullDownRelaunchesPageThenReloads() {
        // The first pull relaunches the current url with the flag added instead of reloading.
        a.wv.loadUrl("http://www.example.com/news");
        pull();
        assertEquals("http://www.example.com/news?inMobileApp=true", shadowOf(a.wv).getLastLoadedUrl());
        // At progress 29 a pull still does not reload.
        a.wccc.onProgressChanged(a.wv, 29);
        pull();
        assertEquals(0, shadowOf(a.wv).getReloadInvocations());
        // From progress 30, a pull reloads the web view once.
        a.wccc.onProgressChanged(a.wv, 30);
        pull();
        assertEquals(1, shadowOf(a.wv).getReloadInvocations());
    }
}
