// Stand-in for Cordova 2.0's CordovaChromeClient, with only the members this app calls.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

public class CordovaChromeClient extends WebChromeClient {

    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    /**
     * Runs the plug-in call that cordova.exec sends as a prompt: message holds the arguments,
     * defaultValue is "gap:" with [service, action, callbackId, async]. The prompt is confirmed
     * with the result's status and message, or cancelled when the call cannot be made.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        if (defaultValue == null || !defaultValue.startsWith("gap:")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONArray call = new JSONArray(defaultValue.substring(4));
            // A new plugin object is made for every prompt, so nothing a plugin keeps in its
            // fields carries over to the next call, unlike Cordova, whose plugin manager keeps one
            // instance per service.
            Plugin plugin = (Plugin) Class.forName(pluginClass(call.getString(0))).newInstance();
            plugin.cordova = cordova;
            PluginResult r = plugin.execute(call.getString(1), new JSONArray(message), call.getString(2));
            result.confirm(new JSONObject().put("status", r.getStatus().name())
                    .put("message", r.getMessage()).toString());
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }

    /**
     * The class that res/xml/config.xml registers under the service name.
     */
    private String pluginClass(String service) throws Exception {
        Activity activity = cordova.getActivity();
        XmlResourceParser xml = activity.getResources().getXml(activity.getResources()
                .getIdentifier("config", "xml", activity.getPackageName()));
        for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlResourceParser.START_TAG && xml.getName().equals("plugin")
                    && service.equals(xml.getAttributeValue(null, "name"))) {
                return xml.getAttributeValue(null, "value");
            }
        }
        throw new ClassNotFoundException(service);
    }
}
