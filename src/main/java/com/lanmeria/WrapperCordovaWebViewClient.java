/*
 * Handles load errors, URL routing and local resources for the wrapper activity's web view.
 * Connection, timeout and host-lookup errors record the code, go back in history or show a retry
 * dialog, and switch to the offline screen when the activity is in front. Each navigation and each
 * retry is first offered to urlLauncher; the WebView loads the URL itself only when it returns
 * false. Requests that LocalResources can serve are answered from it instead of the network.
 */
package com.lanmeria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.googlecode.ralnotor.Callable1;
import com.handmark.pulltorefresh.library.PullToRefreshCordovaWebView;
import com.lanmeria.resources.LocalResources;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.cordova.CordovaWebViewClient;

/**
 * Handles connection errors and URL loading for the wrapper web view
 */
class WrapperCordovaWebViewClient extends CordovaWebViewClient {
	
	static final Logger log = Logger.getLogger(WrapperWebActivity.class
			.getName());
	
	WrapperWebActivity activity = null;

	/**
	 * Cleared when a tracked error occurs and set again when doUpdateVisitedHistory records a
	 * navigation.
	 */
	public boolean lastBack = true;
	
	/**
	 * Code of the last connect, timeout or host-lookup error; 0 until one occurs.
	 */
	public int lastError=0;
	
	private Callable1<Uri, Boolean> urlLauncher;
	
	
	
	public WrapperCordovaWebViewClient(WrapperWebActivity activity,
			PullToRefreshCordovaWebView mPullRefreshCordovaWebView, Callable1<Uri, Boolean> urlLauncher) {
		super(activity, mPullRefreshCordovaWebView.getRefreshableView());
		
		this.activity = activity;	
		this.urlLauncher = urlLauncher;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {

		
		log.log(Level.INFO, "We have an error here " + errorCode + " " + description);

		// Any other error code is only logged.
		if(errorCode == WebViewClient.ERROR_CONNECT  ||   errorCode == WebViewClient.ERROR_TIMEOUT ||
				 errorCode == WebViewClient.ERROR_HOST_LOOKUP ) {
			lastError = errorCode;
			lastBack = false;
		
			// Going back leaves the failed page; with no history the retry dialog is the only way
			// to load it again.
			if(view.canGoBack()){
				view.goBack();
			}
			else{
				showAlertWithRetry(Uri.parse(failingUrl));
			}
			// Runs after either branch above whenever the activity is in front.
			if(activity.isInFront 	) {
				activity.switchToOfflineActivity();
			}
				
		}	

	}

	private void showAlertWithRetry(final Uri uriToReload)	{
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(activity.getString(R.string.error));
		alertDialog.setMessage(activity.getString(R.string.request_timeout));
		
		DialogInterface.OnClickListener onRetry = new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {  
				try {
					// A failed retry is only printed; the dialog still closes. A url that the
					// launcher leaves to the WebView is loaded here.
					if (!urlLauncher.call(uriToReload)) {
						activity.wv.loadUrl(uriToReload.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		// The retry action is the dialog's only button, so dismissing it any other way loads
		// nothing.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.try_again), onRetry);
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}
	
	/**
	 * Sets lastBack again after each history update, whether a new page or a reload.
	 */
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		lastBack = true;
	}
		
	@Override
	   public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
		log.log(Level.INFO, "WrapperWebViewClient 1 : Loading url: " + urlString);
		
		// Stays false when the launcher throws, so the WebView then loads the URL itself.
		Boolean newUrlLaunched = false;
		Uri uri = Uri.parse(urlString);

		try {
			newUrlLaunched = urlLauncher.call(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return newUrlLaunched;
	    }
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Checked for every request, subresources included; a match skips the network.
		if (LocalResources.INSTANCE.hasResourceForUrl(url)) {
			return LocalResources.INSTANCE.resourceForUrl(url);
		}
		return super.shouldInterceptRequest(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);		
	}
	
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
		
}
