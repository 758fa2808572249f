// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk;

import com.schibsted.android.sdk.configuration.SPiDConfiguration;
import com.schibsted.android.sdk.listener.SPiDAuthorizationListener;
import com.schibsted.android.sdk.listener.SPiDRequestListener;
import com.schibsted.android.sdk.request.SPiDApiGetRequest;
import com.schibsted.android.sdk.request.SPiDRequest;

public final class SPiDClient {

	private static final SPiDClient INSTANCE = new SPiDClient();

	private SPiDConfiguration config;
	private volatile boolean authorized;

	private SPiDClient() {
	}

	public static SPiDClient getInstance() {
		return INSTANCE;
	}

	public void configure(SPiDConfiguration config) {
		this.config = config;
	}

	public SPiDConfiguration getConfig() {
		return config;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	/** Set by a successful log-in (true) or log-out (false). */
	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	/** GET {server}/onetimecode */
	public void getOneTimeCode(SPiDRequestListener listener) {
		new SPiDApiGetRequest("/onetimecode", listener).execute();
	}

	/** GET {server}/logout; success makes the client unauthorized. */
	public void apiLogout(SPiDAuthorizationListener listener) {
		new SPiDRequest("GET", "/logout", null, listener, Boolean.FALSE).execute();
	}
}
