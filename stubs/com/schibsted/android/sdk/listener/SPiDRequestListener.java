// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.listener;

import com.schibsted.android.sdk.exceptions.SPiDException;
import com.schibsted.android.sdk.reponse.SPiDResponse;

import java.io.IOException;

public interface SPiDRequestListener {

	void onComplete(SPiDResponse result);

	void onSPiDException(SPiDException exception);

	void onIOException(IOException exception);

	void onException(Exception exception);
}
