/*
 * Wraps a Cordova web view in the pull-to-refresh container. Every constructor installs a refresh
 * listener and a chrome client. On a pull, the listener asks the optional URL launcher to handle
 * the current page and reloads the view unless the launcher reports that it did. When page loading
 * reaches 100 percent, the refresh indicator is closed. The readiness checks decide from the
 * scroll position whether a pull may start.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.googlecode.ralnotor.Callable1;

import org.apache.cordova.CordovaWebView;

public class PullToRefreshCordovaWebView extends PullToRefreshBase<CordovaWebView> {

    private final OnRefreshListener defaultOnRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            Boolean modifiedUrlLaunched = false;
            try {
                String url = mRefreshableView.getUrl();
                // A launcher left null throws here; the exception is caught, the flag stays false
                // and the page is reloaded.
                modifiedUrlLaunched = urlLauncher.call(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!modifiedUrlLaunched)
            {
                mRefreshableView.reload();
            }
        }
    };


    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            // Ending the refresh only at full progress keeps the indicator showing until the
            // reload finishes.
            if (newProgress == 100){onRefreshComplete();}
        }
    };

    private Callable1<Uri, Boolean> urlLauncher;

    public void setUrlLauncher(Callable1<Uri, Boolean> urlLauncher) {
        this.urlLauncher = urlLauncher;
    }

    public PullToRefreshCordovaWebView(Context context) {
        super(context);
        setOnRefreshListener(defaultOnRefreshListener); mRefreshableView.setWebChromeClient(defaultWebChromeClient);
        urlLauncher = null;
    }

    public PullToRefreshCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(defaultOnRefreshListener); mRefreshableView.setWebChromeClient(defaultWebChromeClient);
        urlLauncher = null;
    }

    public PullToRefreshCordovaWebView(Context context, Mode mode) {
        super(context, mode);

        setOnRefreshListener(defaultOnRefreshListener); mRefreshableView.setWebChromeClient(defaultWebChromeClient);
        urlLauncher = null;
    }

    @Override
    protected CordovaWebView createRefreshableView(Context context, AttributeSet attrs) {
        CordovaWebView webView;
        webView = new CordovaWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull down starts only when the page is scrolled to its very top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Content height is scaled by the zoom factor to get pixels. For example, a height of 1000
        // at scale 1.5 gives 1500, and with a view 600 pixels tall, pull up is ready once scrollY
        // reaches 900.
        float exactContentHeight = FloatMath.floor(mRefreshableView.getContentHeight()
                * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }
}
