/*
 * Decides which WebView URLs lead to SPiD login, logout or one-time-code handling, and reports
 * whether each URL was handled here. setupWithReloader must run first: it configures the shared
 * Operations singleton and keeps the Reloader. spidOperations stays null when no configuration
 * could be built. Login URLs open InAppLoginActivity, or offer logout if a session already exists.
 * For an authorized user, a visit to the landing page without a code triggers
 * Operations.generateOneTimeCode, which reloads the page with the code added.
 */
package com.lanmeria.spid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.schibsted.android.sdk.SPiDClient;
import com.schibsted.android.sdk.configuration.SPiDConfiguration;

public class Connection implements WebViewObserver {

	Activity iMainActivity;

	Reloader reloader;

	private Operations spidOperations;

	public Connection(Activity mainActivity) {
		iMainActivity = mainActivity;
	}

	public void Login() {
		inAppLogin();
	}

	private void inAppLogin() {
		// Check if there is a user with active session
		if (!SPiDClient.getInstance().isAuthorized()) {

			Intent inAppLoginIntent = new Intent(iMainActivity,
					InAppLoginActivity.class);
			// Started with request code 0 on the host activity.
			iMainActivity.startActivityForResult(inAppLoginIntent, 0);
		} else {
			showAlertAlreadyLoggedIn();
		}

	}

	private void showAlertAlreadyLoggedIn() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				iMainActivity);
		alertDialogBuilder.setTitle(R.string.already_logged_in)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// we do nothing
							}
						})
				.setNegativeButton(R.string.logout,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Logs out through the shared Operations instance.
								spidOperations.Logout();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void setupWithReloader(Reloader reloader) {
		SPiDConfiguration config = Configuration.config(iMainActivity);

		if (config != null) {
			spidOperations = Operations.INSTANCE;
			// Operations.init is skipped when the configuration is null, so the SPiD client stays
			// unconfigured.
			Operations.init(config, reloader);
		}

		this.reloader = reloader;
	}

	@Override
	public boolean intercept(String url) {
		// Defaults to true, meaning the URL was handled here. Only the last branch resets it to
		// false so the page loads normally.
		boolean intercept = true;

		if (url.contains("spid://login")
				|| url.contains("payment.schibsted.no/login")) {
			Login();
		} else if (url.contains("spid://logout")
				|| url.contains("payment.schibsted.no/logout")) {
			// Without a configuration there is no SPiD session to log out of.
			if (spidOperations != null) {
				spidOperations.Logout();
			}
		} else {
			// check if the loading of the url should
			// continue or the intereption should
			// continue

			// Find out where the landing page is located
			String landingPage = iMainActivity.getApplicationContext()
					.getString(R.string.login_landing_page);

			// For a URL that is already marked with "code=", this returns false, so the reload
			// after a code is added is not caught again.
			if (shouldGenerateOneTimeCode(url, landingPage)) {
				spidOperations.generateOneTimeCode(url);
			} else {
				intercept = false;
			}
		}

		return intercept;
	}

	private boolean shouldGenerateOneTimeCode(String url, String landingPage) {
		return SPiDClient.getInstance().isAuthorized()
				&& isLandingPage(url, landingPage) && !containsOneTimeCode(url);
	}

	private boolean isLandingPage(String url, String landingPage) {
		String target = url;
		if (!landingPage.contains("://")) {
			int schemeEnd = url.indexOf("://");
			if (schemeEnd >= 0) {
				target = url.substring(schemeEnd + 3);
			}
		}
		if (!target.startsWith(landingPage)) {
			return false;
		}
		String page = landingPage.contains("://") ? landingPage
				.substring(landingPage.indexOf("://") + 3) : landingPage;
		// If the landing page has a path, a prefix match is enough. An exact-length match always
		// counts.
		if (page.indexOf('/') >= 0 || target.length() == landingPage.length()) {
			return true;
		}
		char next = target.charAt(landingPage.length());
		return next == '/' || next == '?' || next == '#';
	}

	private boolean containsOneTimeCode(String url) {
		// Any "code=" substring counts, so a parameter such as "promocode=1" also matches.
		return url.contains("code=");
	}
}
