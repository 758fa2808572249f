// Stand-in for Cordova 2.0's CordovaInterface, with only the members this app calls.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
