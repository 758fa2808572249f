// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.reponse;

/** A successful (below HTTP 400) reply from the SPiD server. */
public class SPiDResponse {

	private final String body;

	public SPiDResponse(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
