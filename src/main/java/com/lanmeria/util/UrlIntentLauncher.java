package com.lanmeria.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.googlecode.ralnotor.Callable1;
import com.lanmeria.R;

import java.util.List;

/**
 * This class can be used to launch urls with intents or the registered callables.
 *
 */
public class UrlIntentLauncher {
	Context context;
	/**
	 * Asked in list order, only after the built-in checks; the first one to return true ends the
	 * search.
	 */
	List<Callable1<Uri, Boolean>> callables;
	
	public UrlIntentLauncher(Context context, List<Callable1<Uri, Boolean>> callables){
		this.context = context;
		this.callables = callables;
	}
	
	/**
	 * Launch an external intent based on the given uri
	 * @param uri uri which will be used to build and launch the intent, based on the uri scheme
	 */
	public void launchExternalIntent(Uri uri) {
		Intent intent;
		// An UnsupportedOperationException is swallowed here, so nothing launches and no toast is
		// shown.
		try {
			intent = new Intent(Intent.ACTION_VIEW, uri);
			launchIntent(intent);
		} catch (UnsupportedOperationException e) {
		}
	}
	
	/**
	 * Launch an intent without validation. If an exception occurs during launch,
	 * error will be shown in a toast
	 * @param intent
	 */
	public void launchIntent(Intent intent){
		try {
			// Only ActivityNotFoundException is caught; it shows a long toast instead of crashing.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String extBrowserError = context.getResources().getString(R.string.toast_launching_failed);
			Toast toast = Toast.makeText(context, extBrowserError, Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	/**
	 * Checks if a url points to the maps activity.
	 * @param urlString
	 * @return
	 */
	private boolean isMapsUrl(String urlString) {
		// Only this exact http prefix matches; https or other hosts fall through to the callables.
		return urlString.startsWith("http://maps.google.com/?saddr=");
	}
	
	/**
	 * Launches the google maps activity
	 * @param urlString url which will be used for the maps intent
	 */
	private void launchMapsIntentWithUrl(String urlString) {
		String updatedUrlString = urlString;
		// A start address beginning with Current is dropped, keeping the bare saddr= key:
		// ...?saddr=Current%20Location&daddr=Oslo becomes ...?saddr=&daddr=Oslo, and a link with
		// no daddr keeps only ...?saddr=.
		if (urlString.startsWith("http://maps.google.com/?saddr=Current")) {
			updatedUrlString = urlString.substring(0, "http://maps.google.com/?saddr=".length());
			int ddrPos = urlString.indexOf("&daddr=");
			if (ddrPos >= 0) {
				updatedUrlString += urlString.substring(ddrPos, urlString.length());
			}
		}
		Intent maps = new Intent(Intent.ACTION_VIEW,
				Uri.parse(updatedUrlString));
		// Targets the Maps activity explicitly; if it is not installed, launchIntent shows the
		// failure toast.
		maps.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");

		launchIntent(maps);
	}
	
	/**
	 * Checks if a url points explicitly to an external resource. This is done 
	 * by having a specific query parameter appended.
	 * @param uri
	 * @return
	 */
	private boolean isExternalUrlExplicite(Uri uri){
		boolean isExplicite = false;
		try {
			// Only the exact value "true" counts. Opaque uris such as mailto: throw on query
			// lookup, which the catch turns into false.
			if (uri.getQueryParameter("data-nativebrowser")!=null && uri.getQueryParameter("data-nativebrowser").equals("true")) {
				isExplicite = true;
			} else {
				isExplicite = false;
			}
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}
		return isExplicite;
	}
	
	/**
	 * This method will launch an intent with the following processing steps:
	 * 
	 * If the url points explicitly to an external resource, it will call launchExternalIntent.
	 * If the url starts with mailto: or tel:, it will call launchExternalIntent.
	 * If the url points to the google maps activity, it will call launchMapsIntentWithUrl.
	 * Otherwise the registered callables are asked in turn to handle the url.
	 * For any of those checks, the class will return true.
	 * @param uri
	 * @return false in case none of the implementations could handle the given intent.
	 */
	public boolean launchIntentWithUrl(Uri uri) {		
		// Order matters: the explicit flag, mailto and tel win over maps, and every built-in check
		// runs before the callables.
		String urlString = uri.toString();
		if (isExternalUrlExplicite(uri) || urlString.startsWith("mailto:")
				|| urlString.startsWith("tel:")) {
			launchExternalIntent(uri);
			return true;
		} else if (isMapsUrl(urlString)) {
			launchMapsIntentWithUrl(urlString);
			return true;
		} 
		for (Callable1<Uri, Boolean> c: callables){
			try {
				if (c.call(uri)){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when every callable declined or threw, or the list is empty.
		return false;
	}
}
