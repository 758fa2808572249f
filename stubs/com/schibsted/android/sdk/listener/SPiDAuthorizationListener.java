// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.listener;

import com.schibsted.android.sdk.exceptions.SPiDException;

import java.io.IOException;

public interface SPiDAuthorizationListener {

	void onComplete();

	void onSPiDException(SPiDException exception);

	void onIOException(IOException exception);

	void onException(Exception exception);
}
