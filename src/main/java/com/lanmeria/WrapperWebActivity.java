/*
 * Hosts the app's main Cordova web view, loads a start page chosen from the launch intent or the
 * home page resource, and sends later URLs from intents, menus and activity results through one
 * shared URL launcher. onCreate has to run its steps in order. Properties read from the
 * service.properties asset decide the pull-to-refresh mode before initUI builds the view. initUI
 * must create the web view reloader before the launcher and the SPiD connection use it. Static
 * fields (toSendUrl, FEEDURL, iSpidConnection, frt, dictionary) are shared across instances of the
 * activity in the same process.
 */
package com.lanmeria;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.googlecode.ralnotor.Callable1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCordovaWebView;
import com.lanmeria.menu.Menu;
import com.lanmeria.menu.MenuBuilder;
import com.lanmeria.menu.MenuModel;
import com.lanmeria.menu.MenuObserver;
import com.lanmeria.menu.MenuViewGroup;
import com.lanmeria.notifications.PushNotifications;
import com.lanmeria.resources.LocalResources;
import com.lanmeria.spid.Connection;
import com.lanmeria.spid.Reloader;
import com.lanmeria.util.Dictionary;
import com.lanmeria.util.NetworkMonitor;
import com.lanmeria.util.OfflineActivityLauncher;
import com.lanmeria.util.UrlIntentLauncher;
import com.lanmeria.util.UrlLauncher;
import com.lanmeria.util.UrlModifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;

public class WrapperWebActivity extends DroidGap implements MenuObserver, OfflineActivityLauncher {

    private static final Logger log = Logger.getLogger(WrapperWebActivity.class.getName());

    /**
     * Intent extra key that onActivityResult checks; when any string is stored under it, the
     * current page is loaded again.
     */
    public static final String KEYRELOAD = "reload";

    public static final String FEEDURLKEY = "feedurl";
    /**
     * Read from the "feedurl" property on every onCreate and passed to the feeds task only the
     * first time that task is started.
     */
    public static String FEEDURL;

    /**
     * Static start URL: onCreate sets it from the "url" extra or the home page, and onStop sets it
     * to null.
     */
    public static String toSendUrl;
    private Properties properties;

    WrapperCordovaWebViewClient wvc;
    WrapperCordovaChromeClient wccc;
    CordovaWebView wv;
    FrameLayout webViewPlaceholder;
    PullToRefreshCordovaWebView mPullRefreshCordovaWebView;

    private Reloader webViewReloader;
    private PushNotifications pushNotifications;

    /**
     * True between onResume and onPause.
     */
    public boolean isInFront;
    public static Connection iSpidConnection;

    // WEB SERVICE SETTINGS
    boolean mSPiDEnabled = true;
    boolean mPullToRefreshEnabled = false;

    public static final String PULLTOREFRESHENABLED = "pullToRefreshEnabled";
    public static Dictionary dictionary;
    public static AsyncTask frt;

    /**
     * Built lazily by getUrlLauncher and then shared by launchPage, the pull-to-refresh view and
     * the web view client.
     */
    private Callable1<Uri, Boolean> urlLauncher;
    
    /**
     * Creates loading web view with application specific content
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        registerForRemoteNotifications();

        readFeeds();

        enablePullToRefresh();

        setupToSendUrl();

        initUI();

        setupSPiD();

        launchPage(Uri.parse(toSendUrl));
    }

    /**
     * Gives the URI to the shared launcher first, and loads it into the web view only when the
     * launcher does not report that it handled it. If the launcher throws, the flag stays false,
     * so the page still loads in the web view.
     */
    private void launchPage(Uri uri) {
        Boolean newUrlLaunched = false;
        try {
            newUrlLaunched = getUrlLauncher().call(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!newUrlLaunched.booleanValue()) {
            wv.loadUrl(uri.toString());
        }
    }

    private Reloader getWebViewReloader() {
        assert(webViewReloader != null);
        return webViewReloader;
    }

    /**
     * Parses the JSON into a model and builds a menu on the R.id.screen view. The menu reports
     * back through onMenuItemPressed because this activity is registered as its observer. A null
     * string does nothing.
     */
    private void showMenu(String menuJson) {
        if (menuJson != null) {
            MenuModel menuModel = new MenuModel(menuJson);

            MenuViewGroup view = (MenuViewGroup) findViewById(R.id.screen);

            MenuBuilder menuBuilder = new MenuBuilder();

            Menu menu = menuBuilder
                  .context(getContext())
                  .model(menuModel)
                  .view(view)
                  .observer(this)
                  .build();

            menu.showMenu();
        }
    }

    /**
     * An explicit "url" extra takes priority over the home page. If neither exists, toSendUrl
     * stays null.
     */
    private void setupToSendUrl() {
        String redirectUrl = getStringFromExtras(getIntent(), "url");

        if (redirectUrl != null) {
            toSendUrl = redirectUrl;
        } else {
            Context context = getContext();
            String homePage = getHomePage(context);
            toSendUrl = homePage;
        }
    }

    /**
     * Returns null when the string resource cannot be read, because the exception is swallowed.
     * isFirstPage relies on this when it parses the result.
     */
    public String getHomePage(Context ctx) {
        String homePageUrl = null;
        try {
            homePageUrl = ctx.getString(R.string.home_page);
        } catch(Exception e) {

        }
        return homePageUrl;
    }

    public String getLandingPage(Context ctx) {
        String loginLandingPageUrl = null;
        try {
            loginLandingPageUrl = ctx.getString(R.string.login_landing_page);
        } catch(Exception e) {

        }
        return loginLandingPageUrl;

    }

    /**
     * Returns null for a null intent, for missing extras or for a missing key, so callers can pass
     * the raw result intent or new intent directly.
     */
    private String getStringFromExtras(Intent intent, String key) {
        String redirectUrl = null;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(key)) {
                redirectUrl = extras.getString(key);
            }
        }
        return redirectUrl;
    }

    /**
     * The flag is set to true right here, so the connection is always created. This must run after
     * initUI, because the reloader is created there.
     */
    private void setupSPiD() {
        mSPiDEnabled = true;

        if (mSPiDEnabled) {
            iSpidConnection = new Connection(this);
            iSpidConnection.setupWithReloader(getWebViewReloader());

        }
    }

    /**
     * frt is static, so the feeds task starts only once per process, even when several instances
     * of the activity are created.
     */
    private void readFeeds() {
        FEEDURL = getServiceProperties().getProperty(FEEDURLKEY);

        if (frt == null) {
            frt = new FeedsReaderTask(FEEDURL, this).execute();
        }
    }

    private void enablePullToRefresh() {

        String mPullToRefreshEnabledProperty = getServiceProperties().getProperty(PULLTOREFRESHENABLED);

        // Only the exact lowercase string "true" turns the feature on. A missing property, or one
        // that failed to load, leaves pull-to-refresh off.
        if (mPullToRefreshEnabledProperty != null && mPullToRefreshEnabledProperty.equals("true")) {
            mPullToRefreshEnabled = true;
        }
    }

    /**
     * Loads the asset once and caches the result. If reading fails, the empty Properties object is
     * still cached and returned, so every later lookup gives null.
     */
    private Properties getServiceProperties() {

        if (properties != null) {
            return properties;
        }

        properties = new Properties();
        final Resources resources = getResources();
        AssetManager assetManager = resources.getAssets();
        try (InputStream inputStream = assetManager.open("service.properties")) {
            properties.load(inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }



    private void registerForRemoteNotifications() {
        pushNotifications = new PushNotifications(getContext(), getIntent());
    }

    @Override
    protected void onStop() {
        toSendUrl = null;
        super.onStop();
    }

    /**
     * On the first call this builds the pull-to-refresh wrapper, its web view, the reloader, the
     * clients and the settings. Later calls, such as after a configuration change, reuse the
     * existing wrapper and only redraw the background and attach the wrapper to the newly inflated
     * placeholder.
     */
    protected void initUI() {
        setContentView(R.layout.main);

        webViewPlaceholder = (FrameLayout) findViewById(R.id.webViewPlaceholder);

        if (mPullRefreshCordovaWebView == null) {

            // The mode is fixed when the wrapper is constructed, so enablePullToRefresh has to run
            // before this.
            PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
            if (!mPullToRefreshEnabled) {
                mode = PullToRefreshBase.Mode.NONE;
            }

            mPullRefreshCordovaWebView = new PullToRefreshCordovaWebView(this, mode);

            wv = mPullRefreshCordovaWebView.getRefreshableView();

            // The reloader must exist before getUrlLauncher is first called on the next line,
            // because the launcher is built with it.
            webViewReloader = new WebViewReloader(wv, getContext());
            mPullRefreshCordovaWebView.setUrlLauncher(getUrlLauncher());

            wv.setId(1234);

            wv.getSettings().setJavaScriptEnabled(true);
            wv.setBackgroundColor(Color.TRANSPARENT);

            IsInternalResolver internalUrlResolver = new IsInternalResolver();
            UrlModifier.INSTANCE.init(internalUrlResolver);
            LocalResources.INSTANCE.init(getAssets(), getApplicationContext());

            wvc = new WrapperCordovaWebViewClient(this, mPullRefreshCordovaWebView, getUrlLauncher());
            wv.setWebViewClient(wvc);

            wccc = new WrapperCordovaChromeClient(this, mPullRefreshCordovaWebView);
            wv.setWebChromeClient(wccc);

            WebSettings webSettings = wv.getSettings();

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);

            webSettings.setDomStorageEnabled(true);
            // Places the WebView databases under the app's own data directory,
            // /data/data/<package>/databases.
            webSettings.setDatabasePath("/data/data/" + getApplicationContext().getPackageName() + "/databases");

            webSettings.setBlockNetworkLoads(false);

            webSettings.setPluginsEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSettings.setGeolocationEnabled(true);

            wv.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
            wv.setVerticalFadingEdgeEnabled(false);
            wv.setFadingEdgeLength(0);

            // Hands the web view to the DroidGap base class as its appView.
            this.appView = wv;
        }
        // The background is drawn again on every call, so after rotation it matches the new
        // display size.
        wv.setBackgroundDrawable(getBackgroundDrawable());
        webViewPlaceholder.addView(mPullRefreshCordovaWebView);
    }

    /**
     * Draws a "please wait" splash to fit the screen. The bg drawable is cropped to the display
     * size, so it must decode to at least width by height, or Bitmap.createBitmap throws. The
     * centred text sits two thirds of the way down, and a square logo is drawn above it.
     */
    private BitmapDrawable getBackgroundDrawable() {
        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        // Draw the picture.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        // Decoded resource bitmaps may be immutable, and a Canvas needs a mutable bitmap, so a
        // mutable ARGB_8888 copy is made.
        bm = bm.copy(Bitmap.Config.ARGB_8888,true);

        bm = Bitmap.createBitmap(bm, 0, 0,  width, height);

        String text = getString(R.string.please_wait);
        Paint textPaint = new Paint();

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setShadowLayer(5, 2, 2, Color.GRAY);

        Canvas canvas = new Canvas(bm);

        float textWidth = textPaint.measureText(text);
        // The text is centred horizontally. For example, on a 480-pixel-wide canvas with text 200
        // pixels wide, x = 240 - 100 = 140, and on an 800-pixel-high canvas y = 533.
        int x = (canvas.getWidth() / 2) - (int) (textWidth) / 2;
        int y = (canvas.getHeight() * 2) / 3;

        canvas.drawText(text, x, y, textPaint);

        Bitmap footprintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_footprint);
        footprintBitmap = footprintBitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        // Square logo, 3/8 of the screen height, centered horizontally
        int footprintHeight = (height * 3) / 8;
        int centerX = width / 2;
        int footprintLeft = centerX - (footprintHeight / 2);

        int footprintTop = height / 8;
        int footprintRight = footprintLeft + footprintHeight;
        int footprintBottom = footprintTop + footprintHeight;

        RectF footPrintRectangle = new RectF(footprintLeft, footprintTop, footprintRight, footprintBottom);

        Paint paint = new Paint();
        // A null source rectangle scales the whole logo into the destination square.
        canvas.drawBitmap(footprintBitmap, null, footPrintRectangle, paint);

        return new BitmapDrawable(getContext().getResources(), bm);
    }

    @Override
    public void onNewIntent(Intent intent) {
        String redirectUrl = getStringFromExtras(intent, "url");

        if (redirectUrl != null) {
            launchPage(Uri.parse(redirectUrl));
        }

        String menu = getStringFromExtras(intent, "menu");
        if (menu != null) {
            showMenu(menu);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        log.info("configuration changed");

        super.onConfigurationChanged(configuration);

        if (mPullRefreshCordovaWebView != null) {
            webViewPlaceholder.removeView(mPullRefreshCordovaWebView);
        }

        setContentView(R.layout.main);
        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionsmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.menu_share) {

            startActivity(createShareIntent());

        } else if (itemId == R.id.menu_home) {
            Context ctx = getContext();
            Intent intent = createHomeIntent(ctx);
            ctx.startActivity(intent);
        }

        return true;
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance to the front and delivers the
     * intent to its onNewIntent, which then loads the "url" extra.
     */
    private Intent createHomeIntent(Context ctx) {
        Intent intent = new Intent(ctx, WrapperWebActivity.class);
        String url = getHomePage(ctx);
        intent.putExtra("url", url);
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flags);
        return intent;
    }

    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Shares the current web view URL after UrlModifier adjusts it. UrlModifier is initialised
        // in initUI.
        String modifiedUrl = UrlModifier.INSTANCE.urlModifiedForSharing(wv.getUrl());
        shareIntent.putExtra(Intent.EXTRA_TEXT, modifiedUrl);
        return shareIntent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        wv.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        wv.restoreState(savedInstanceState);
    }

    /**
     * Back never reaches the superclass. It either steps back in the web history or closes the
     * activity when there is no history or the current page counts as a first page. All other keys
     * go to the default handling.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        boolean dispatch = true;

        if (event.getAction() == KeyEvent.ACTION_DOWN) { 
            switch (keyCode) { 
                case KeyEvent.KEYCODE_BACK: 
                    if(wv.canGoBack() && !isFirstPage(wv.getUrl())) { 
                        wv.backHistory(); 
                        return dispatch; 
                    } else { 
                        finish();
                        return dispatch; 
                    } 
                }
        } 
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A URL counts as first when its host matches the home page host and its path is "/" or empty,
     * or when both its host and path match the landing page. Host comparisons ignore case. Any
     * failure, such as a missing resource or a URL with no host, makes the result false.
     */
    private boolean isFirstPage(String currentUrl) {
        boolean firstPage = true;
        try {
            Uri homePageUri = Uri.parse(getHomePage(getContext()));
            Uri landingPageUri = Uri.parse(getLandingPage(getContext()));
            Uri currentUrlUri = Uri.parse(currentUrl);

            boolean stepBack = homePageUri.getHost().compareToIgnoreCase(currentUrlUri.getHost()) == 0 && (currentUrlUri.getPath().compareToIgnoreCase("/") == 0 || currentUrlUri.getPath().compareToIgnoreCase("") == 0);
            stepBack = stepBack || (landingPageUri.getHost().compareToIgnoreCase(currentUrlUri.getHost()) == 0 && landingPageUri.getPath().compareToIgnoreCase(currentUrlUri.getPath()) == 0);

            firstPage = stepBack;
        } catch(Exception e) {
            firstPage = false;
        }
        return firstPage;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The space key scrolls the page down 150 pixels and is still passed on to the normal
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE && event.getAction() == KeyEvent.ACTION_DOWN) {
            wv.scrollBy(0, 150);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isInFront = false;
    }

    @Override 
    public void onDestroy()
    { 
        // The exception is caught so that super.onDestroy still runs if unregistering fails.
        try {
            pushNotifications.unregister();
        } catch(Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // The intent may be null when the child activity returns no data. getStringFromExtras then
        // returns null and nothing is reloaded.
        String doReload = getStringFromExtras(intent, KEYRELOAD);
        if (doReload != null) {
            launchPage(Uri.parse(wv.getUrl()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isInFront = true;

        // Nothing happens while the client's lastBack is set. Otherwise the activity switches to
        // the offline activity when there is no connection. When online, it clears an errored page
        // and shows a toast if lastError is non-zero, then reloads. Setting lastBack afterwards
        // stops the next resume from reloading again unless the flag is cleared.
        if (!wvc.lastBack) {
            if (!NetworkMonitor.isOnline(this)) {
                switchToOfflineActivity();
            } else {
                if (wvc.lastError != 0) {
                    wv.clearView();
                    Toast.makeText(this, getResources().getString(R.string.toast_loading_again), Toast.LENGTH_LONG).show();

                }
                wv.reload();
                wvc.lastBack = true;
            }
        }
    }

    /**
     * Reads the static iSpidConnection only when called, not when created, so the launcher can be
     * built in initUI before setupSPiD assigns the connection.
     */
    private Callable1<Uri, Boolean> getWebViewInterceptorCallable() {
        return new Callable1<Uri, Boolean>() {
             @Override
             public Boolean call(Uri uri) throws Exception {
                  return iSpidConnection.intercept(uri.toString());
             }
        };
    }

    @Override
    public void switchToOfflineActivity() {
        // Ends any refresh indicator that is showing before the offline activity starts.
        // SINGLE_TOP keeps a second copy of that activity from being stacked on top of itself.
        mPullRefreshCordovaWebView.onRefreshComplete();
        final Intent intent = new Intent(this, OfflineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onMenuItemPressed(String url) {
        Uri uri = Uri.parse(url);
        launchPage(uri);
    }

    /**
     * Built on the first call, with the SPiD interceptor as its only interceptor, and reused
     * afterwards. The first call has to come after initUI has created the web view reloader.
     */
    public Callable1<Uri, Boolean> getUrlLauncher() {
        if (urlLauncher == null) {
            ArrayList<Callable1<Uri, Boolean>> interceptors = new ArrayList<Callable1<Uri, Boolean>>();
            interceptors.add(getWebViewInterceptorCallable());

            UrlIntentLauncher urlIntentLauncher = new UrlIntentLauncher(this, interceptors);
            urlLauncher = new UrlLauncher(urlIntentLauncher, this, getWebViewReloader(), this);
        }
        return urlLauncher;
    }
}
