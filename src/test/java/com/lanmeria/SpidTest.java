/*
 * Exercises the SPiD log-in, log-out, one-time-code, sign-up and terms flows end to end. The SPiD
 * client singleton is pointed at a LocalServer on the loopback address, each test scripts that
 * server's replies with answer(), and then either feeds urls to the web screen's url launcher or
 * clicks buttons on the SPiD screens. Replies arrive on background threads, so toast() and
 * TestSupport.waitFor idle the main looper until the result shows. The client's authorized flag is
 * process-wide state: setUp clears it and tests set it directly to pick a branch, while
 * server.requests records every request in order for the assertions.
 */
package com.lanmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanmeria.TestSupport.LocalServer;
import com.lanmeria.spid.InAppLoginActivity;
import com.lanmeria.spid.InAppSignupActivity;
import com.lanmeria.spid.WebContentActivity;
import com.schibsted.android.sdk.SPiDClient;
import com.schibsted.android.sdk.configuration.SPiDConfigurationBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SPiD log-in, log-out, one-time code, sign-up and terms, reached from the running app. */
@RunWith(RobolectricTestRunner.class)
public class SpidTest {

    private static final String HOME = "http://www.example.com/";
    /**
     * A new server for each test, so routes and the request log never leak between tests; tearDown
     * stops it.
     */
    private LocalServer server;
    /**
     * The running web screen; only startWeb sets it, so helpers that read it need startWeb to have
     * run first.
     */
    private WrapperWebActivity web;

    @Before
    public void setUp() throws Exception {
        SPiDClient.getInstance().setAuthorized(false);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a SPiD configuration whose server url is the local server; the client id "cid"
     * reappears in the terms request as client_id.
     */
    private void configure(Context c) {
        SPiDClient.getInstance().configure(new SPiDConfigurationBuilder().clientID("cid")
                .clientSecret("s").appURLScheme("a").serverURL(server.url()).serverClientID("sc")
                .context(c).build());
    }

    /**
     * SPiD is configured with the web screen as its context only after the screen is up.
     */
    private void startWeb() {
        web = TestSupport.startWebScreen(null);
        configure(web);
    }

    /**
     * The launcher must report the url as handled; its checked exception is rethrown as an
     * AssertionError so that this can run inside Runnables.
     */
    private void launch(String url) {
        try {
            assertTrue(web.getUrlLauncher().call(Uri.parse(url)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String lastUrl() {
        return shadowOf(web.wv).getLastLoadedUrl();
    }

    private static String text(Context c, int id) {
        return c.getString(id);
    }

    /** Runs the action and returns the text of the first toast that follows. */
    private static String toast(Runnable action) {
        // Cleared first so a toast from an earlier step cannot end the wait; if several toasts
        // appear before the wait sees one, the latest is returned.
        ShadowToast.reset();
        action.run();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Wraps a button click as a Runnable for toast().
     */
    private static Runnable click(Activity a, int id) {
        return () -> a.findViewById(id).performClick();
    }

    private static void fill(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.username_edit_text)).setText(email);
        ((EditText) a.findViewById(R.id.password_edit_text)).setText(password);
    }

    /**
     * Launches url and requires that it started the log-in screen for a result; the intent is
     * returned so that a test can feed the log-in result back to the web screen.
     */
    private Intent loginStartedBy(String url) {
        launch(url);
        Intent i = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(InAppLoginActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * With no web screen running, SPiD is configured with the application context before the
     * sign-up screen is set up.
     */
    private InAppSignupActivity signup() {
        configure(RuntimeEnvironment.getApplication());
        return Robolectric.setupActivity(InAppSignupActivity.class);
    }

    @Test
    public void logInReloadsThePage() {
        // A single "200 {}" reply, repeated for every log-in request, counts as success.
        server.answer("/login", "200 {}");
        startWeb();
        web.wv.loadUrl(HOME + "news");
        Intent started = loginStartedBy("spid://login");
        Activity login = Robolectric.buildActivity(InAppLoginActivity.class, started).setup().get();
        fill(login, "a@b.no", "pw");
        assertEquals(text(login, R.string.login_success), toast(click(login, R.id.login_button)));
        // The form is URL-encoded, so "@" arrives as %40.
        assertEquals("POST /login email=a%40b.no&password=pw", server.requests.get(0));
        assertTrue(login.isFinishing());
        assertTrue(SPiDClient.getInstance().isAuthorized());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("true", result.getStringExtra(WrapperWebActivity.KEYRELOAD));
        // Robolectric does not route the result back by itself; once it is handed over, the web
        // screen reloads the page it was on with the marker, so "news" becomes
        // "news?inMobileApp=true".
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(HOME + "news?inMobileApp=true", lastUrl());
    }

    @Test
    public void logInFailuresAndAlreadyLoggedIn() {
        server.answer("/login", "401 {}").answer("/logout", "200 {}");
        startWeb();
        Intent started = loginStartedBy("https://payment.schibsted.no/login");
        Activity login = Robolectric.buildActivity(InAppLoginActivity.class, started).setup().get();
        String empty = text(login, R.string.fill_email_password);
        // A missing password or a missing email gives the same toast and sends no request.
        fill(login, "a@b.no", "");
        assertEquals(empty, toast(click(login, R.id.login_button)));
        fill(login, "", "pw");
        assertEquals(empty, toast(click(login, R.id.login_button)));
        assertTrue(server.requests.isEmpty());
        fill(login, "a@b.no", "pw");
        // A 401 reply toasts the failure and keeps the screen open and the client unauthorized.
        assertEquals(text(login, R.string.login_failed), toast(click(login, R.id.login_button)));
        assertFalse(login.isFinishing());
        assertFalse(SPiDClient.getInstance().isAuthorized());

        // When the client is already authorized, the log-in url shows a dialog titled
        // already-logged-in instead of starting the screen, and its negative button logs out.
        SPiDClient.getInstance().setAuthorized(true);
        launch("spid://login");
        assertNull(shadowOf(web).getNextStartedActivityForResult());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(web, R.string.already_logged_in), shadowOf(d).getTitle().toString());
        assertEquals(text(web, R.string.logout_complete),
                toast(() -> d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        // Index 1, because the failed log-in above was request 0.
        assertEquals("GET /logout", server.requests.get(1));
        assertFalse(SPiDClient.getInstance().isAuthorized());
    }

    @Test
    public void logOutGoesHomeOrToastsFailure() {
        // The first log-out gets 200 and every later one gets 500.
        server.answer("/logout", "200 {}", "500 {}");
        startWeb();
        SPiDClient.getInstance().setAuthorized(true);
        web.wv.loadUrl(HOME + "news");
        Dialog[] d = new Dialog[1];
        // The progress dialog is checked inside the action, right after launch and before toast()
        // waits, while the request is still on its way; it is dismissed once the reply is handled.
        assertEquals(text(web, R.string.logout_complete), toast(() -> {
            launch("spid://logout");
            d[0] = ShadowDialog.getLatestDialog();
            assertTrue(d[0] instanceof ProgressDialog && d[0].isShowing());
        }));
        assertFalse(d[0].isShowing());
        assertEquals("GET /logout", server.requests.get(0));
        // Success loads the bare home url, without the marker, and clears authorization.
        assertEquals(HOME, lastUrl());
        assertFalse(SPiDClient.getInstance().isAuthorized());

        SPiDClient.getInstance().setAuthorized(true);
        web.wv.loadUrl(HOME + "news");
        // On a 500 reply the dialog is still dismissed, but the page stays where it was.
        assertEquals(text(web, R.string.logout_failed), toast(() -> launch("spid://logout")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(HOME + "news", lastUrl());
    }

    @Test
    public void oneTimeCodeIsAddedToTheLandingPage() {
        server.answer("/onetimecode", "200 {\"data\":{\"code\":\"c1\"}}");
        startWeb();
        SPiDClient.getInstance().setAuthorized(true);
        // When authorized, the landing page fetches a one-time code and loads the login page with
        // it; the load comes only after the reply, hence waitFor.
        launch(text(web, R.string.login_landing_page));
        TestSupport.waitFor(() -> (HOME + "login?code=c1").equals(lastUrl()));
        assertEquals("GET /onetimecode", server.requests.get(0));
        // The single reply is repeated, so this fetch gets c1 again; the code goes before the
        // fragment.
        launch(HOME + "login#top");
        TestSupport.waitFor(() -> (HOME + "login?code=c1#top").equals(lastUrl()));
    }

    @Test
    public void oneTimeCodeOnlyWhenNeededAndBadReplyLogsOut() {
        server.answer("/onetimecode", "200 {\"data\":{\"code\":\"c2\"}}", "200 {}")
                .answer("/logout", "200 {}");
        startWeb();
        // Not authorized: no code is fetched, and the url loads with the marker like any other
        // page.
        launch(HOME + "login");
        assertEquals(HOME + "login?inMobileApp=true", lastUrl());
        SPiDClient.getInstance().setAuthorized(true);
        // A url that already has a code is not given another, so no request is made.
        launch(HOME + "login?code=x");
        assertEquals(HOME + "login?code=x&inMobileApp=true", lastUrl());
        assertTrue(server.requests.isEmpty());
        // An existing query gets the code after "&".
        launch(HOME + "login?x=1");
        TestSupport.waitFor(() -> (HOME + "login?x=1&code=c2").equals(lastUrl()));
        // The second reply has no code, which logs the client out: the log-out is request 2, after
        // the two code fetches, and the home page loads.
        assertEquals(text(web, R.string.logout_complete), toast(() -> launch(HOME + "login")));
        assertEquals("GET /logout", server.requests.get(2));
        assertEquals(HOME, lastUrl());
    }

    @Test
    public void signUpCreatesTheAccount() {
        server.answer("/signup", "200 {}");
        Activity a = signup();
        fill(a, "a@b.no", "pw");
        ((CheckBox) a.findViewById(R.id.terms_check_box)).setChecked(true);
        // Email, password and a ticked terms box are all needed; a 200 reply toasts and closes the
        // screen.
        assertEquals(text(a, R.string.signup_complete_user_created),
                toast(click(a, R.id.signup_button)));
        assertEquals("POST /signup email=a%40b.no&password=pw", server.requests.get(0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void signUpMarksMissingFieldsAndToastsSpidErrors() {
        server.answer("/signup", "400 {\"blocked\":\"B\",\"exists\":\"T\",\"email\":\"E\",\"password\":\"P\"}",
                "400 {\"exists\":\"T\",\"email\":\"E\",\"password\":\"P\"}",
                "400 {\"email\":\"E\",\"password\":\"P\"}", "400 {\"password\":\"P\"}", "500 {}");
        Activity a = signup();
        int red = a.getResources().getColor(R.color.error_color, null);
        EditText e = a.findViewById(R.id.username_edit_text);
        EditText p = a.findViewById(R.id.password_edit_text);
        CheckBox cb = a.findViewById(R.id.terms_check_box);
        int hint = e.getCurrentHintTextColor();
        // The same two-part message is shown whichever field or box is missing.
        String missing = text(a, R.string.fill_email_password) + " " + text(a, R.string.accept_terms);
        fill(a, "a@b.no", "");
        assertEquals(missing, toast(click(a, R.id.signup_button)));
        // Only missing inputs turn red: the filled email keeps its hint colour, while the empty
        // password and the unticked box take error_color.
        assertEquals(hint, e.getCurrentHintTextColor());
        assertEquals(red, p.getCurrentHintTextColor());
        assertEquals(red, cb.getCurrentTextColor());
        fill(a, "", "pw");
        cb.setChecked(true);
        assertEquals(missing, toast(click(a, R.id.signup_button)));
        assertEquals(red, e.getCurrentHintTextColor());
        assertTrue(server.requests.isEmpty());
        fill(a, "a@b.no", "pw");
        // Each 400 reply toasts the value of the first key it has, in the order blocked, exists,
        // email, password, so dropping one key per reply walks through B, T, E and P; the 500
        // reply has none of them and gives the generic sign-up error.
        for (String m : new String[] {"B", "T", "E", "P", text(a, R.string.error_signup)}) {
            assertEquals(m, toast(click(a, R.id.signup_button)));
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void termsShowTheHtml() {
        server.answer("/terms", "200 {\"data\":{\"terms\":\"<p>Terms</p>\"}}");
        Activity a = signup();
        // The terms button fetches the terms with the client id as its query, dismisses its
        // progress dialog and starts a screen that shows the HTML.
        a.findViewById(R.id.terms_button).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("GET /terms?client_id=cid", server.requests.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent i = shadowOf(a).getNextStartedActivity();
        WebView v = Robolectric.buildActivity(WebContentActivity.class, i).setup().get()
                .findViewById(R.id.web_content_view);
        // The HTML is shown with loadDataWithBaseURL rather than loaded as a page.
        assertEquals("<p>Terms</p>", shadowOf(v).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void termsFailuresToast() {
        // A 500 reply and a 200 reply without terms both toast the error.
        server.answer("/terms", "500 {}", "200 {}");
        Activity a = signup();
        String error = text(a, R.string.error_getting_terms);
        assertEquals(error, toast(click(a, R.id.terms_button)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(error, toast(click(a, R.id.terms_button)));
        // With the server stopped the request cannot connect, which also toasts the error, and
        // none of the three tries starts a screen.
        server.close();
        assertEquals(error, toast(click(a, R.id.terms_button)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
