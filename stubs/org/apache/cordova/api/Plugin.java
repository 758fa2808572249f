// Stand-in for Cordova 2.0's Plugin, with only the members this app calls.
package org.apache.cordova.api;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public abstract class Plugin {

    public CordovaInterface cordova;

    public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
