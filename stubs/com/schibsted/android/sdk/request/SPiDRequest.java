// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.request;

import android.os.AsyncTask;

import com.schibsted.android.sdk.SPiDClient;
import com.schibsted.android.sdk.exceptions.SPiDException;
import com.schibsted.android.sdk.listener.SPiDAuthorizationListener;
import com.schibsted.android.sdk.listener.SPiDRequestListener;
import com.schibsted.android.sdk.reponse.SPiDResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one HTTP request to {configured server url}{path} off the main thread and reports the
 * reply to the listener on the main thread. A form body is sent as
 * application/x-www-form-urlencoded. A reply of 400 or more is an SPiDException, a failed
 * connection an IOException, anything else that goes wrong an Exception.
 */
public class SPiDRequest {

	private final String method;
	private final String path;
	private final String formBody;
	private final SPiDRequestListener listener;

	public SPiDRequest(String method, String path, String formBody,
			SPiDRequestListener listener) {
		this.method = method;
		this.path = path;
		this.formBody = formBody;
		this.listener = listener;
	}

	/**
	 * For calls without a reply body. When authorizedOnSuccess is not null, a successful reply
	 * sets SPiDClient's authorized state to it before the listener is called.
	 */
	public SPiDRequest(String method, String path, String formBody,
			final SPiDAuthorizationListener listener, final Boolean authorizedOnSuccess) {
		this(method, path, formBody, new SPiDRequestListener() {
			@Override
			public void onComplete(SPiDResponse result) {
				if (authorizedOnSuccess != null) {
					SPiDClient.getInstance().setAuthorized(authorizedOnSuccess);
				}
				listener.onComplete();
			}

			@Override
			public void onSPiDException(SPiDException e) {
				listener.onSPiDException(e);
			}

			@Override
			public void onIOException(IOException e) {
				listener.onIOException(e);
			}

			@Override
			public void onException(Exception e) {
				listener.onException(e);
			}
		});
	}

	public void execute() {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return send();
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof SPiDException) {
					listener.onSPiDException((SPiDException) result);
				} else if (result instanceof IOException) {
					listener.onIOException((IOException) result);
				} else if (result instanceof Exception) {
					listener.onException((Exception) result);
				} else {
					listener.onComplete((SPiDResponse) result);
				}
			}
		}.execute();
	}

	private SPiDResponse send() throws IOException, SPiDException {
		String server = SPiDClient.getInstance().getConfig().getServerURL();
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path)
				.openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod(method);
			if (formBody != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(formBody.getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = connection.getResponseCode();
			String body = read(code >= 400 ? connection.getErrorStream()
					: connection.getInputStream());
			if (code >= 400) {
				throw new SPiDException("SPiD request " + method + " " + path
						+ " failed with HTTP " + code, descriptions(body));
			}
			return new SPiDResponse(body);
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, Object> descriptions(String body) {
		Map<String, Object> descriptions = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(body);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				descriptions.put(key, json.isNull(key) ? null : json.get(key));
			}
		} catch (JSONException e) {
			// not a JSON object: no descriptions
		}
		return descriptions;
	}
}
