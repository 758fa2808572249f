/*
 * Shows an HTML string in a web view, taken from the intent extra "content"; getStringFromExtras
 * returns null when the intent, its extras or that key is missing.
 */
package com.lanmeria.spid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class WebContentActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content);

		final String content = getStringFromExtras(getIntent(), "content");
		
		WebView webView = (WebView) findViewById(R.id.web_content_view);
		// The content is loaded as UTF-8 HTML against a fixed placeholder base URL, with an empty
		// history URL.
		webView.loadDataWithBaseURL("fake://not/needed", content, "text/html", "utf-8", "");
	}
	private String getStringFromExtras(Intent intent, String string) {
		String result = null; 
		if (intent != null) {
			Bundle extras = intent.getExtras(); 
			if (extras != null && extras.containsKey(string)) {
				result = extras.getString(string);
			}
		}
		return result;
	}	
}
