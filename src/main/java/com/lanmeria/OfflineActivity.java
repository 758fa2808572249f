/*
 * Screen shown while the device is offline; it holds the url that was waiting when it opened, and
 * the try-again button reopens that url on the web screen once a connection check passes.
 */
package com.lanmeria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmeria.util.NetworkMonitor;

/**
 * Shown while offline. Keeps the url that was pending when it opened and opens it on the web
 * screen once the try-again button finds the device online.
 */
public class OfflineActivity extends Activity {

	private String pendingUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_screen);

		// WrapperWebActivity clears toSendUrl in onStop, after this screen has started.
		pendingUrl = WrapperWebActivity.toSendUrl;

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tryAgain();
			}
		});
	}

	private void tryAgain() {
		// While offline, a tap does nothing and the screen stays open until a later tap passes the
		// check.
		if (NetworkMonitor.isOnline(this)) {
			Intent intent = new Intent(this, WrapperWebActivity.class);
			// With no url waiting, the web screen is opened without the url extra.
			if (pendingUrl != null) {
				intent.putExtra("url", pendingUrl);
			}
			// CLEAR_TOP with SINGLE_TOP hands the intent to a web screen already in the stack
			// through its onNewIntent, rather than stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}
}
