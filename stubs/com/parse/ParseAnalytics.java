// Stand-in for Parse's ParseAnalytics: keeps the intent of the last tracked app open.
package com.parse;

import android.content.Intent;

public final class ParseAnalytics {

    public static Intent appOpenedIntent;

    private ParseAnalytics() {
    }

    /**
     * Sends nothing; Parse reports an app open.
     */
    public static void trackAppOpened(Intent intent) {
        appOpenedIntent = intent;
    }
}
