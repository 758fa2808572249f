package com.lanmeria.util;

import android.app.Activity;
import android.net.Uri;

import com.googlecode.ralnotor.Callable1;
import com.lanmeria.IsInternalResolver;
import com.lanmeria.WrapperWebActivity;
import com.lanmeria.spid.Reloader;

/**
 * This class can launch url based on a uri. This means it will decide
 * where and how a url should be opened:
 * 
 * If an intent can handle it, it will be opened with that intent.
 * If the device is offline, the url is kept in WrapperWebActivity and
 * the offline activity is shown.
 * If it points to an external resource it will be opened with an Intent.
 * Otherwise it will be loaded in the web view with the extra params appended.
 *
 */
public class UrlLauncher implements Callable1<Uri, Boolean>{
	private UrlIntentLauncher intentLauncher;
	private Activity onlineActivity;
	private Reloader reloader;
	private OfflineActivityLauncher offlineLauncher;
	
	public UrlLauncher(UrlIntentLauncher intentLauncher, Activity onlineActivity, Reloader reloader, OfflineActivityLauncher offlineLauncher){
		this.intentLauncher = intentLauncher;
		this.onlineActivity = onlineActivity;
		this.reloader = reloader;
		this.offlineLauncher = offlineLauncher;
	}
	
	/**
	 * This method will determine, if a url should be launched in an intent,
	 * or by loading the mainWebView. 
	 * @param uri the uri of the resource
	 * @return true if the url was handled here
	 */
	@Override
	public Boolean call(Uri uri) throws Exception {
		final String s = uri.toString();
		Boolean res;
		// Intent handling comes first, so mailto, tel and maps links are handled even when
		// offline.
		if (intentLauncher.launchIntentWithUrl(uri)){
			res = true;
		}else if (!NetworkMonitor.isOnline(onlineActivity)){
			// The url is kept in the static field before switching, so it is not lost while
			// offline.
			WrapperWebActivity.toSendUrl = s;
			offlineLauncher.switchToOfflineActivity();
			res = true;
		// check if domain is on internals list
		}else if (!(new IsInternalResolver().isInternal(s))){
			// open the url in an external browser/handler
			intentLauncher.launchExternalIntent(uri);
			res = true;
		}else {  
			// load the rest normally
			String urlWithExtraParams = UrlModifier.INSTANCE.urlWithAppendedExtraParams(s);
			// An unchanged url means nothing was appended, for example when it already has
			// inMobileApp=true. In that case false reports it was not handled here.
			if (!urlWithExtraParams.equals(s)){
				reloader.loadUrl(urlWithExtraParams);
				res=true;
			}else {
				res = false;
			}
		}
		return res;
	}
}
