/*
 * Handles the Cordova "show" action by passing the first argument, a menu as a JSON string, to
 * WrapperWebActivity as the "menu" extra and starting that activity. The same string is returned
 * as the OK result.
 */
package com.lanmeria.plugins;

import android.content.Intent;

import com.lanmeria.WrapperWebActivity;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class MenuPlugin extends Plugin {

	public static final String MENU_ACTION = "com.lanmeria.plugins.MENU";

    @Override
    public PluginResult execute(final String action, final JSONArray data,
            final String callbackId) {
        PluginResult result;
        try {
            if (action.equals("show")) {
                String menuJsonString = data.getString(0);
                // A null or empty string returns ERROR, and no activity is started.
                if (menuJsonString != null && menuJsonString.length() > 0) {
                    Intent menuIntent = new Intent(cordova.getActivity()
                            .getApplicationContext(), WrapperWebActivity.class);
                    menuIntent.putExtra("menu", menuJsonString);
                    // Clear-top with single-top brings back an existing WrapperWebActivity and
                    // hands it the new intent, rather than stacking another copy.
                    menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    cordova.getActivity().startActivity(menuIntent);
                    result = new PluginResult(PluginResult.Status.OK,
                            menuJsonString);
                } else {
                    result = new PluginResult(PluginResult.Status.ERROR);
                }
            } else {
                // Any action other than "show" is reported as INVALID_ACTION.
                result = new PluginResult(
                        PluginResult.Status.INVALID_ACTION);
            }
        } catch (JSONException e) {
            // Thrown by getString, for example when data is an empty array and has no index 0.
            result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
        }
        return result;
    }
}
