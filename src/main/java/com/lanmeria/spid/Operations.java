/*
 * Holds the shared SPiD state used by Connection. init stores the Reloader, the configuration and
 * its Context, and configures the SPiDClient singleton. init must run before the other methods,
 * which use context and reloader. generateOneTimeCode fetches a one-time code, adds it to the
 * given URL, or to the Reloader's current URL when none is given, and reloads the page. It logs
 * out if the code cannot be read. Logout shows a blocking progress dialog during the API logout,
 * then reports the result in a toast and sends the Reloader to the home page on success.
 */
package com.lanmeria.spid;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.schibsted.android.sdk.SPiDClient;
import com.schibsted.android.sdk.configuration.SPiDConfiguration;
import com.schibsted.android.sdk.exceptions.SPiDException;
import com.schibsted.android.sdk.listener.SPiDAuthorizationListener;
import com.schibsted.android.sdk.listener.SPiDRequestListener;
import com.schibsted.android.sdk.logger.SPiDLogger;
import com.schibsted.android.sdk.reponse.SPiDResponse;

import java.io.IOException;

import org.json.JSONObject;

public enum Operations {
	INSTANCE;

	public Context context;

	public Reloader reloader;

	public SPiDConfiguration configuration;

	public static void init(SPiDConfiguration configuration, Reloader reloader) {
		INSTANCE.reloader = reloader;

		// Toasts and dialogs in this class use this Context, taken from the configuration.
		INSTANCE.context = configuration.getContext();
		INSTANCE.configuration = configuration;

		configuration.setDebugMode(true);
		// Init the singleton instance
		SPiDClient.getInstance().configure(configuration);
	}

	public void generateOneTimeCode(final String url) {
		SPiDClient.getInstance().getOneTimeCode(new SPiDRequestListener() {

			@Override
			public void onComplete(SPiDResponse result) {
				String body = result.getBody();
				String code = null;
				try {
					// Expects a body shaped as {"data":{"code":"..."}}. A missing or malformed
					// field goes to the catch block.
					code = new JSONObject(body).getJSONObject("data")
							.getString("code");
				} catch (Exception e) {
					onError(e);
					// When the code cannot be read, the session is logged out rather than the page
					// being reloaded without a code.
					Logout();
					return;
				}
				String path = null;
				if (url != null) {
					path = url;
				} else {
					// A null url falls back to the page the Reloader currently shows.
					path = reloader.getUrl();
				}

				String newUrl = appendCodeToUrl(path, code);
				if (newUrl.compareToIgnoreCase(path) != 0) {
					reloader.loadUrl(newUrl);
				} else {
					Logout();
				}
			}

			@Override
			public void onSPiDException(SPiDException e) {
				onError(e);
			}

			@Override
			public void onIOException(IOException e) {
				onError(e);
			}

			@Override
			public void onException(Exception e) {
				onError(e);
			}

			// SPiD request failures are only logged: no reload, no logout and no user message.
			private void onError(Exception e) {
				SPiDLogger.log("Error getting one time code: " + e.getMessage());
			}
		});
	}

	/**
	 * Logs the user out through the SPiD API and returns to the home page.
	 * 
	 * Perform apiLogout
	 * 
	 * @see com.schibsted.android.sdk.SPiDClient#apiLogout()
	 */
	public void Logout() {
		// The dialog cannot be cancelled and stays up until onComplete or onError dismisses it.
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getString(R.string.please_wait));
		mDialog.setCancelable(false);
		mDialog.show();
		SPiDClient.getInstance().apiLogout(new SPiDAuthorizationListener() {

			@Override
			public void onComplete() {
				mDialog.dismiss();
				Toast.makeText(context,
						context.getResources().getString(R.string.logout_complete),
						Toast.LENGTH_LONG).show();
				
				//Back to start page
				reloader.loadHomeUrl();				
			}

			@Override
			public void onSPiDException(SPiDException e) {
				onError(e);
			}

			@Override
			public void onIOException(IOException e) {
				onError(e);
			}

			@Override
			public void onException(Exception e) {
				onError(e);
			}

			private void onError(Exception e) {
				mDialog.dismiss();
				SPiDLogger.log("Error logging out: " + e.getMessage());
				Toast.makeText(
						context,context.getResources().getString(R.string.logout_failed),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private String appendCodeToUrl(String url, String code) {
		final String ONE_TIME_CODE_KEY = "code";
		final String QUERY_START = "?";
		final String QUERY_EXTEND = "&";
		String ps = QUERY_START;
		// A URL that already has a query gets "&", and one without a query gets "?".
		if (Uri.parse(url).getQuery() != null) {
			ps = QUERY_EXTEND;
		}

		StringBuilder tokenPart = new StringBuilder();
		tokenPart.append(ps).append(ONE_TIME_CODE_KEY).append("=")
				.append(code);

		// The code goes before a fragment, which is not sent to the server.
		int fragmentStart = url.indexOf('#') < 0 ? url.length() : url.indexOf('#');
		return url.substring(0, fragmentStart) + tokenPart.toString() + url.substring(fragmentStart);

	}

}
