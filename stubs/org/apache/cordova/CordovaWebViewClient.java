// Stand-in for Cordova 2.0's CordovaWebViewClient, with only the members this app calls.
package org.apache.cordova;

import android.webkit.WebViewClient;

/**
 * This overrides no WebViewClient callbacks, unlike Cordova's page-handling client.
 */
public class CordovaWebViewClient extends WebViewClient {

    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }
}
