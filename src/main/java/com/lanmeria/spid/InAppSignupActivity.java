/*
 * Shows the signup screen, creates SPiD accounts and shows the terms text. The signup button reads
 * the email and password fields and checks them, along with the terms checkbox. Fields that fail
 * are marked in the error color, and a toast is shown. If all are valid, a SPiDUser is created
 * with a SignupListener, which toasts the outcome and closes the activity on success. The terms
 * button shows a blocking progress dialog, requests "/terms" for the configured client id, and
 * opens WebContentActivity with the returned text. On any failure it shows an error toast instead.
 */
package com.lanmeria.spid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.schibsted.android.sdk.SPiDClient;
import com.schibsted.android.sdk.exceptions.SPiDException;
import com.schibsted.android.sdk.listener.SPiDAuthorizationListener;
import com.schibsted.android.sdk.listener.SPiDRequestListener;
import com.schibsted.android.sdk.logger.SPiDLogger;
import com.schibsted.android.sdk.reponse.SPiDResponse;
import com.schibsted.android.sdk.request.SPiDApiGetRequest;
import com.schibsted.android.sdk.request.SPiDRequest;
import com.schibsted.android.sdk.user.SPiDUser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppSignupActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupSignupContentView();
	}

	/**
	 * Setup all UI views
	 */
	private void setupSignupContentView() {
		setContentView(R.layout.signup);
		Button signupButton = (Button) findViewById(R.id.signup_button);
		signupButton.setOnClickListener(new SignupButtonListener(this));
		Button termsButton = (Button) findViewById(R.id.terms_button);
		termsButton.setOnClickListener(new TermsButtonListener(this));

		// validFields may have turned the checkbox text to the error color. Checking the box turns
		// it back to black, while unchecking leaves the color unchanged.
		CheckBox cb = (CheckBox) findViewById(R.id.terms_check_box);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean isChecked) {

				if (isChecked) {
					compoundButton.setTextColor(Color.BLACK);
				}
			}
		});
	}

	/**
	 * The button performs the creating of a user on the SPiD platform
	 * 
	 * Perform createAccount
	 * 
	 * @see com.schibsted.android.sdk.user.SPiDUser#createAccount()
	 */
	private class SignupButtonListener implements View.OnClickListener {

		/**
		 * Used as the Context for the SignupListener and for the validation toast.
		 */
		private Context context;

		private SignupButtonListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			EditText emailEditText = (EditText) findViewById(R.id.username_edit_text);
			String email = emailEditText.getText().toString();
			EditText passwordEditText = (EditText) findViewById(R.id.password_edit_text);
			String password = passwordEditText.getText().toString();
			SPiDLogger.log("Email: " + email);

			boolean validFields = validFields(email, password);

			// Invalid input stops here, after validFields has already marked the fields and shown
			// the toast.
			if (validFields) {
				SPiDUser user = new SPiDUser(email, password,
						new SignupListener(context));
				user.createAccount();
			}
		}

		/**
		 * Returns true only when email and password are both non-empty and the terms box is
		 * checked. A whitespace-only value such as " " still counts as filled in. Every failing
		 * part is marked, not just the first one.
		 */
		private boolean validFields(String email, String password) {
			boolean emailValid = false;
			if (email != null && !email.equalsIgnoreCase("")) {
				emailValid = true;
			}

			boolean passwordValid = false;
			if (password != null && !password.equalsIgnoreCase("")) {
				passwordValid = true;
			}

			CheckBox cb = (CheckBox) findViewById(R.id.terms_check_box);
			boolean termsValid = false;
			if (cb.isChecked()) {
				termsValid = true;
			}

			boolean valid = emailValid && passwordValid && termsValid;

			if (!valid) {
				if (!emailValid) {
					EditText emailEditText = (EditText) findViewById(R.id.username_edit_text);
					// Only the hint color changes, so the mark shows while the field is empty,
					// which is exactly when this runs.
					emailEditText.setHintTextColor(getResources().getInteger(
							R.color.error_color));
				}

				if (!passwordValid) {
					EditText passwordEditText = (EditText) findViewById(R.id.password_edit_text);
					passwordEditText.setHintTextColor(getResources()
							.getInteger(R.color.error_color));
				}

				if (!termsValid) {
					cb.setTextColor(getResources().getInteger(
							R.color.error_color));
				}
				// present an alert
				Toast.makeText(
						context,
						getString(R.string.fill_email_password) + " "
								+ getString(R.string.accept_terms),
						Toast.LENGTH_LONG).show();
			}

			return valid;
		}
	}

	/**
	 * Receives the result of createAccount. Every failure path ends in a toast, and only
	 * onComplete closes the activity.
	 */
	protected class SignupListener implements SPiDAuthorizationListener {

		private Context context;

		private SignupListener(Context context) {
			this.context = context;
		}

		private void onError(Exception e) {
			SPiDLogger.log("Error while preforming signup: " + e.getMessage());
			// Show signup failed message.
			Toast.makeText(context, getString(R.string.error_signup),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete() {
			// user created
			Toast.makeText(context,
					getString(R.string.signup_complete_user_created),
					Toast.LENGTH_LONG).show();
			// Closing the activity returns to the screen that opened the signup.
			InAppSignupActivity.this.finish();
		}

		@Override
		public void onSPiDException(SPiDException e) {
			// Keys are checked in a fixed order and only the first match is shown. For example,
			// descriptions holding both "exists" and "email" show only the "exists" message. Any
			// other key falls back to the generic signup error.
			if (e.getDescriptions().containsKey("blocked")) {
				String message = (String) e.getDescriptions().get("blocked");
				SPiDLogger.log("Error while preforming signup: " + message);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else if (e.getDescriptions().containsKey("exists")) {
				String message = (String) e.getDescriptions().get("exists");
				SPiDLogger.log("Error while preforming signup: " + message);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else if (e.getDescriptions().containsKey("email")) {
				String message = (String) e.getDescriptions().get("email");
				SPiDLogger.log("Error while preforming signup: " + message);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else if (e.getDescriptions().containsKey("password")) {
				String message = (String) e.getDescriptions().get("password");
				SPiDLogger.log("Error while preforming signup: " + message);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else {
				onError(e);
			}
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

	/**
	 * The button that performs the fetching of the terms content
	 */
	private class TermsButtonListener implements View.OnClickListener {

		private Context context;

		private TermsButtonListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			// The dialog cannot be cancelled, so it stays up until one of the request callbacks
			// dismisses it.
			final ProgressDialog mDialog = new ProgressDialog(context);
			mDialog.setMessage(getString(R.string.please_wait));
			mDialog.setCancelable(false);
			mDialog.show();
			// The terms path is built from the client id in the configuration of the configured
			// SPiDClient.
			SPiDRequest request = new SPiDApiGetRequest(
					"/terms?client_id="
							+ SPiDClient.getInstance().getConfig()
									.getClientID(), new SPiDRequestListener() {

						@Override
						public void onComplete(SPiDResponse result) {
							mDialog.dismiss();
							String content = null;
							try {
								// Expects a body shaped as {"data":{"terms":"..."}}. Any other
								// shape leaves content null.
								content = new JSONObject(result.getBody())
										.getJSONObject("data").getString(
												"terms");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A null content means the body could not be parsed, and the user gets
							// the same error toast as for a failed request.
							if (content != null) {
								// present terms
								Intent i = new Intent(context,
										WebContentActivity.class);
								// The terms text is passed as the "content" extra of
								// WebContentActivity.
								i.putExtra("content", content);
								startActivity(i);
							} else {
								Toast.makeText(context,
										getString(R.string.error_getting_terms),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onSPiDException(SPiDException e) {
							dismissAndShowError();
						}

						@Override
						public void onIOException(IOException e) {
							dismissAndShowError();
						}

						@Override
						public void onException(Exception e) {
							dismissAndShowError();
						}

						// All three failure callbacks share this path: show the error toast, then
						// dismiss the dialog.
						private void dismissAndShowError() {
							Toast.makeText(context,
									getString(R.string.error_getting_terms),
									Toast.LENGTH_LONG).show();
							mDialog.dismiss();
						}

					});
			request.execute();
		}
	}
}
