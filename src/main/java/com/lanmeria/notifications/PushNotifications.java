/*
 * Chooses the push backend at construction from the use_parse string resource. When that resource
 * reads true, case-insensitively, Parse is initialized with the id and key resources and
 * subscribed so that pushes open WrapperWebActivity. Otherwise a RemoteNotificationHandler is
 * created and its receiver registered. Construction also records an app-open event, on the Parse
 * path only.
 */
package com.lanmeria.notifications;

import android.content.Context;
import android.content.Intent;

import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.PushService;
import com.lanmeria.R;
import com.lanmeria.RemoteNotificationHandler;
import com.lanmeria.WrapperWebActivity;

public class PushNotifications {

    public PushNotifications(Context context, Intent intent) {
        this.context = context;
        setup();
        trackAppOpenedForAnalytics(intent);
    }

    private void setup() {
        if (usingParse()) {
            setupParse();
        } else {
            setupCustom();
        }
    }

    private void setupCustom() {
        remoteNotificationHandler = new RemoteNotificationHandler(context);
        try {
            remoteNotificationHandler.registerReceiver();

        } catch (UnsupportedOperationException exc) {
            exc.printStackTrace();
        }
    }

    private void setupParse() {
        String applicationId = "";
        String clientKey = "";
        // A failed lookup is ignored, and initialization proceeds with the defaults set above.
        try {
            applicationId = context.getString(R.string.parse_application_id);
            clientKey = context.getString(R.string.parse_client_key);
        } catch (Exception e) {
        }

        Parse.initialize(context, applicationId, clientKey);

        PushService.subscribe(context, "", WrapperWebActivity.class);
        PushService.setDefaultPushCallback(context, WrapperWebActivity.class);
    }

    private void trackAppOpenedForAnalytics(Intent intent) {
        if (usingParse()) {
            ParseAnalytics.trackAppOpened(intent);
        }
    }

    public boolean usingParse() {
        String usingParse = null;
        try {
            usingParse = context.getString(R.string.use_parse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (usingParse.compareToIgnoreCase("true") == 0);
    }

    /**
     * The handler field is assigned only on the non-Parse path, so call this only when usingParse
     * is false.
     */
    public void unregister() {
            remoteNotificationHandler.unregisterReceiver();
    }

    private RemoteNotificationHandler remoteNotificationHandler;
    private Context context;
}
