// Stand-in for Parse's PushService: keeps the subscribed channel and activity and the default
// push callback that the app hands it.
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {

    public static String channel;
    public static Class<? extends Activity> channelActivity;
    public static Class<? extends Activity> defaultPushCallback;

    private PushService() {
    }

    /**
     * Only records it; Parse registers the device for that channel.
     */
    public static void subscribe(Context context, String channel, Class<? extends Activity> activity) {
        PushService.channel = channel;
        PushService.channelActivity = activity;
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> activity) {
        PushService.defaultPushCallback = activity;
    }
}
