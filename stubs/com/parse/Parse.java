// Stand-in for Parse's Parse class: Parse is a push and analytics service, so this only keeps
// what the app hands it.
package com.parse;

import android.content.Context;

public final class Parse {

    public static String applicationId;
    public static String clientKey;

    private Parse() {
    }

    /**
     * Only stores the keys; Parse sets itself up.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }
}
