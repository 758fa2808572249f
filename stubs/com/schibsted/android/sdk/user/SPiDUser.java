// Stand-in for the SPiD SDK class, written from this app's calls.
package com.schibsted.android.sdk.user;

import com.schibsted.android.sdk.listener.SPiDAuthorizationListener;
import com.schibsted.android.sdk.request.SPiDRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SPiDUser {

	private final String email;
	private final String password;
	private final SPiDAuthorizationListener listener;

	public SPiDUser(String email, String password, SPiDAuthorizationListener listener) {
		this.email = email;
		this.password = password;
		this.listener = listener;
	}

	/** POST {server}/signup with email and password form-encoded. */
	public void createAccount() {
		new SPiDRequest("POST", "/signup", form(), listener, null).execute();
	}

	/** POST {server}/login with email and password form-encoded; success authorizes the client. */
	public void login() {
		new SPiDRequest("POST", "/login", form(), listener, Boolean.TRUE).execute();
	}

	private String form() {
		try {
			return "email=" + URLEncoder.encode(email, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
