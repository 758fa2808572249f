// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.configuration;

import android.content.Context;

public class SPiDConfigurationBuilder {

	private String clientID;
	private String clientSecret;
	private String appURLScheme;
	private String serverURL;
	private String serverClientID;
	private Context context;

	public SPiDConfigurationBuilder clientID(String clientID) {
		this.clientID = clientID;
		return this;
	}

	public SPiDConfigurationBuilder clientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
		return this;
	}

	public SPiDConfigurationBuilder appURLScheme(String appURLScheme) {
		this.appURLScheme = appURLScheme;
		return this;
	}

	public SPiDConfigurationBuilder serverURL(String serverURL) {
		this.serverURL = serverURL;
		return this;
	}

	public SPiDConfigurationBuilder serverClientID(String serverClientID) {
		this.serverClientID = serverClientID;
		return this;
	}

	public SPiDConfigurationBuilder context(Context context) {
		this.context = context;
		return this;
	}

	/** @throws IllegalArgumentException when any value is missing (null) */
	public SPiDConfiguration build() {
		require(clientID, "clientID");
		require(clientSecret, "clientSecret");
		require(appURLScheme, "appURLScheme");
		require(serverURL, "serverURL");
		require(serverClientID, "serverClientID");
		require(context, "context");
		return new SPiDConfiguration(clientID, clientSecret, appURLScheme,
				serverURL, serverClientID, context);
	}

	private static void require(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException("SPiD configuration is missing " + name);
		}
	}
}
