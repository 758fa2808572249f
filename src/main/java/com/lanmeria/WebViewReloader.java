/*
 * Adapts a WebView to the Reloader interface, so callers can load the home page URL read from the
 * string resource, load any other URL, or read the URL now shown.
 */
package com.lanmeria;

import android.content.Context;
import android.webkit.WebView;

import com.lanmeria.spid.Reloader;

public class WebViewReloader implements Reloader {

	private WebView webView;
	private Context context;

	public WebViewReloader(WebView webView, Context context) {
		super();
		this.webView = webView;
		this.context = context;
	}

	@Override
	public void loadHomeUrl(){
		String homeUrl = context.getString(R.string.home_page);		
		webView.loadUrl(homeUrl);
	}	
	
	@Override
	public void loadUrl(String newUrl){
		webView.loadUrl(newUrl);
	}
	
	@Override
	public String getUrl(){
		return webView.getUrl();
	}
}
