/*
 * Login screen. A click reads the email and password fields and, if both are filled, starts a
 * login through SPiDUser. The outcome comes back to LoginListener: success shows a toast and
 * finishes with a result that carries the reload extra, and any of the three failure callbacks
 * logs the error and shows a failure toast. A second button opens the signup screen without
 * waiting for its result.
 */
package com.lanmeria.spid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmeria.WrapperWebActivity;
import com.schibsted.android.sdk.exceptions.SPiDException;
import com.schibsted.android.sdk.listener.SPiDAuthorizationListener;
import com.schibsted.android.sdk.logger.SPiDLogger;
import com.schibsted.android.sdk.user.SPiDUser;

import java.io.IOException;

/**
 * Login form that logs the user in through SPiDUser.login. On success it returns a result with
 * the reload extra, so WrapperWebActivity reloads its page.
 */
public class InAppLoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		Button loginButton = (Button) findViewById(R.id.login_button);
		// The activity is passed in as the context for the listener's toasts.
		loginButton.setOnClickListener(new LoginButtonListener(this));
		Button signupButton = (Button) findViewById(R.id.signup_button);
		signupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(InAppLoginActivity.this,
						InAppSignupActivity.class));
			}
		});
	}

	/**
	 * Reads the fields only when clicked, through the outer activity's findViewById, so it always
	 * sees what is typed at that moment.
	 */
	private class LoginButtonListener implements View.OnClickListener {

		private Context context;

		private LoginButtonListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			EditText emailEditText = (EditText) findViewById(R.id.username_edit_text);
			String email = emailEditText.getText().toString();
			EditText passwordEditText = (EditText) findViewById(R.id.password_edit_text);
			String password = passwordEditText.getText().toString();

			// Only fully empty fields are refused; a field holding just spaces passes through to
			// the login.
			if (email.equals("") || password.equals("")) {
				Toast.makeText(context, getString(R.string.fill_email_password),
						Toast.LENGTH_LONG).show();
			} else {
				// Each accepted click makes a new SPiDUser and a new listener; the result arrives
				// through LoginListener, not from this call.
				new SPiDUser(email, password, new LoginListener(context)).login();
			}
		}
	}

	/**
	 * The three failure callbacks all go to onError, so every failure looks the same to the user.
	 */
	private class LoginListener implements SPiDAuthorizationListener {

		private Context context;

		private LoginListener(Context context) {
			this.context = context;
		}

		private void onError(Exception e) {
			SPiDLogger.log("Error while performing login: " + e.getMessage());
			// The form stays open so the user can try again.
			Toast.makeText(context, getString(R.string.login_failed),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete() {
			Toast.makeText(context, getString(R.string.login_success),
					Toast.LENGTH_LONG).show();
			// A fresh result intent that carries only the reload flag.
			Intent intent = new Intent();
			// The flag is stored as the string "true", not as a boolean extra.
			intent.putExtra(WrapperWebActivity.KEYRELOAD, "true");
			setResult(RESULT_OK, intent);
			// Finishing after setResult delivers RESULT_OK to the activity that started this one
			// for a result.
			finish();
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
	}
}
