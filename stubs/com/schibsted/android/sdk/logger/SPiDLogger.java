// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.logger;

import android.util.Log;

public final class SPiDLogger {

	private static final String TAG = "SPiD";

	private SPiDLogger() {
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
