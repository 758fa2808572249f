// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.exceptions;

import java.util.Map;

/** An error reply (HTTP 400 or more) from the SPiD server. */
public class SPiDException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> descriptions;

	public SPiDException(String message, Map<String, Object> descriptions) {
		super(message);
		this.descriptions = descriptions;
	}

	/** The fields of the JSON object in the error reply body; empty if there was none. */
	public Map<String, Object> getDescriptions() {
		return descriptions;
	}
}
