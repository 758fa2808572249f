// Stand-in for Cordova 2.0's CordovaWebView, with only the members this app calls.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context, AttributeSet attrs) {
        // Unlike Cordova's CordovaWebView, this constructor does no setup beyond WebView's own.
        super(context, attrs);
    }

    /**
     * Steps back one page if there is one, and returns whether it did.
     */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
