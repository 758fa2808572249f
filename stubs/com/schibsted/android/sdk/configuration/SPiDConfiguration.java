// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.configuration;

import android.content.Context;

public class SPiDConfiguration {

	private final String clientID;
	private final String clientSecret;
	private final String appURLScheme;
	private final String serverURL;
	private final String serverClientID;
	private final Context context;
	private boolean debugMode;

	SPiDConfiguration(String clientID, String clientSecret, String appURLScheme,
			String serverURL, String serverClientID, Context context) {
		this.clientID = clientID;
		this.clientSecret = clientSecret;
		this.appURLScheme = appURLScheme;
		this.serverURL = serverURL;
		this.serverClientID = serverClientID;
		this.context = context;
	}

	public String getClientID() {
		return clientID;
	}

	public String getServerURL() {
		return serverURL;
	}

	public Context getContext() {
		return context;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
