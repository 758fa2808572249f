// Stand-in for Cordova 2.0's DroidGap, with only the members this app calls.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;

public class DroidGap extends Activity implements CordovaInterface {

    /**
     * This stub never sets appView, unlike Cordova's DroidGap.
     */
    public CordovaWebView appView;

    @Override
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
