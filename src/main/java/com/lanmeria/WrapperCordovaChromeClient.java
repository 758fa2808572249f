/*
 * Extends the Cordova chrome client for the wrapper activity's pull-to-refresh web view. It shows
 * page-load progress in a bar held inside the activity's progress layout, ends the pull-to-refresh
 * once loading passes a threshold, and answers geolocation prompts. The bar is the layout's only
 * added child, so getProgressView reuses it between updates and inflates a new one only when the
 * layout is empty. Geolocation is granted without asking for the home page origin; other origins
 * get a dialog.
 */
package com.lanmeria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshCordovaWebView;

import org.apache.cordova.CordovaChromeClient;

public class WrapperCordovaChromeClient extends CordovaChromeClient {
	
	PullToRefreshCordovaWebView pull2refreshView = null;
	
	WrapperWebActivity activity;

	
	public WrapperCordovaChromeClient(WrapperWebActivity activity, PullToRefreshCordovaWebView mPullRefreshCordovaWebView) {
		super(activity, mPullRefreshCordovaWebView.getRefreshableView());
		this.activity = activity;
		this.pull2refreshView = mPullRefreshCordovaWebView;
	}

	@Override
	public void onProgressChanged(WebView view,  int newProgress) {
		
		
		LinearLayout progressLayout = getProgressLayout();
		ProgressBar progressView = getProgressView();

		super.onProgressChanged(view, newProgress);
		// Progress up to 99 attaches the bar if needed and shows the value; 100 resets it and
		// empties the layout, so the next load inflates a new bar. For example, 45 attaches and
		// sets 45, then 100 removes it; values above 100 match neither branch.
		if (newProgress <= 99) {
			if (progressLayout.indexOfChild(progressView) == -1) {
				progressLayout.addView(progressView);
			}
			progressView.setProgress(newProgress);
		} else if (newProgress == 100) {
			progressView.setProgress(0);
			progressLayout.removeAllViews();
		} 
		
		// Runs for every update, so the first update at or above the threshold, such as 30 or a
		// direct jump to 100, ends the refresh.
		hidePullToRefresh(newProgress);
		
	}

	/**
	 * Completes the PullToRefresh refresh once the WebView load progress
	 * reaches the hide threshold.
	 * 
	 * @param newProgress WebView load progress
	 */
	private void hidePullToRefresh(int newProgress) {
		// Below 30 the refresh indicator stays; each update at 30 or more calls onRefreshComplete
		// again, not just the first.
		int pullToRefreshHideThreshold = 30;  // - after that the view will "smoothly scroll" to top
		
		if(newProgress >= pullToRefreshHideThreshold && pull2refreshView != null){
			pull2refreshView.onRefreshComplete();
		}
	}
	
	private ProgressBar getProgressView() {
		ProgressBar progressView =null;

		
		// An empty layout means no bar exists yet; the new bar is not attached here,
		// onProgressChanged adds it.
		if(getProgressLayout().getChildCount()==0)
		{
			LayoutInflater factory = activity.getLayoutInflater();
			progressView = (ProgressBar) factory.inflate(R.layout.progress_bar, null);
			Resources res = progressView.getResources();
			progressView.setProgressDrawable(res.getDrawable(R.drawable.progress_custom));
			
			
		}else
		{
			// The first child is taken as the bar that onProgressChanged attached earlier.
			progressView = (ProgressBar) getProgressLayout().getChildAt(0);
		}
		
		return progressView;
	}

	private LinearLayout getProgressLayout() {
		return (LinearLayout) activity.findViewById(R.id.webProgressLayout);
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		
		super.onShowCustomView(view, callback);
	}
	
	 @Override
	 public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		 // The home origin is allowed with no dialog; the false third argument keeps the grant
		 // from being remembered, so this check runs on every prompt.
		 if (isHomeOrigin(origin)) {
			 callback.invoke(origin, true, false);
			 return;
		 }
		 final String requestingOrigin = origin;
		 final GeolocationPermissions.Callback permissionCallback = callback;
		 // Each way out of the dialog answers the callback once: OK allows, Cancel and a cancel by
		 // Back deny, none of them retained.
		 new AlertDialog.Builder(activity)
				 .setTitle(requestingOrigin)
				 .setMessage(requestingOrigin + " wants to use your location.")
				 .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						 permissionCallback.invoke(requestingOrigin, true, false);
					 }
				 })
				 .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						 permissionCallback.invoke(requestingOrigin, false, false);
					 }
				 })
				 .setOnCancelListener(new DialogInterface.OnCancelListener() {
					 public void onCancel(DialogInterface dialog) {
						 permissionCallback.invoke(requestingOrigin, false, false);
					 }
				 })
				 .show();
	 }

	 private boolean isHomeOrigin(String origin) {
		 if (origin == null) {
			 return false;
		 }
		 Uri home = Uri.parse(activity.getString(R.string.home_page));
		 Uri requested = Uri.parse(origin);
		 return home.getScheme() != null && home.getScheme().equalsIgnoreCase(requested.getScheme())
				 && home.getHost() != null && home.getHost().equalsIgnoreCase(requested.getHost())
				 && home.getPort() == requested.getPort();
	 }
	
}
