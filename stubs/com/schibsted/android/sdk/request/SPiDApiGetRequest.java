// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.request;

import com.schibsted.android.sdk.listener.SPiDRequestListener;

/** GET {server url}{path}. */
public class SPiDApiGetRequest extends SPiDRequest {

	public SPiDApiGetRequest(String path, SPiDRequestListener listener) {
		super("GET", path, null, listener);
	}
}
