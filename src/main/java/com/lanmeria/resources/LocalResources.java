package com.lanmeria.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton whose assetManager and context are null until init is called.
 */
public enum LocalResources {
	INSTANCE;

	private AssetManager assetManager;
	private Context context;

	private LocalResourcesUtils localResourcesUtils;

	public void init(AssetManager assetManager, Context context) {
		INSTANCE.assetManager = assetManager;
		INSTANCE.context = context;
		this.localResourcesUtils = new LocalResourcesUtils(assetManager,
				context);
		this.localResourcesUtils.copyAssetsToInternalStorage();
	}

	public boolean hasResourceForUrl(String url) {
		// Matches on the last path segment only, ignoring case and directory.
		// "a/b/wrapperScripts.js" matches, but "wrapperScripts.js?v=1" does not, because the query
		// stays in the name.
		return getFileName(url).compareToIgnoreCase("wrapperScripts.js") == 0;
	}

	// *****************************************************************************//
	// *********************************** Resolver methods
	// ***********************************//
	// *****************************************************************************//

	/*************************************** create file name **********************************************/
	/**
	 * create the filename from this url example
	 * file:///android_asset/www/js/wrapperScripts.js ->wrapperScripts.js
	 * example file:///android_asset/www/cordova.js -> cordova.js
	 */
	private String getFileName(final String url) {
		// the url as uri object
		Uri uri = Uri.parse(url);

		// imports the file
		File file = new File(uri + "");

		// gets the file name
		return file.getName();
	}

	/********************************** WebResourceResponse functions **********************************************/
	/**
	 * return WebResourceResponse for the wrapperScripts.js
	 */
	private WebResourceResponse getWrapperScripts() {
		InputStream inputStream = getWrapperScriptsInputStream();
		return new WebResourceResponse("application/javascript", "UTF-8",
				inputStream);
	}

	/**
	 * gets inputStream for wrapperscripts, read from the cordova-2.0.0.js asset
	 */
	private InputStream getWrapperScriptsInputStream() {
		InputStream inputStream = null;
		try {
			// The response for wrapperScripts.js is the content of the cordova-2.0.0.js asset. If
			// opening fails, the stream stays null and the exception is only printed.
			inputStream = assetManager.open("cordova-2.0.0.js");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * gets WebResourceResponse
	 * 
	 * @param url
	 *            -URL to the file
	 * 
	 * @return WebResourceResponse if supported or null
	 */
	public WebResourceResponse resourceForUrl(String url) {
		if (getFileName(url).compareToIgnoreCase("wrapperScripts.js") == 0) {
			return getWrapperScripts();
		}

		// Null for every URL not named wrapperScripts.js.
		return null;

	}

	/******************************* ParcelFileDescriptor functions ********************************************/
	/**
	 * gets ParcelFileDescriptor
	 * 
	 * @param url
	 *            -URL to the file
	 * 
	 * @return ParcelFileDescriptor if supported or null
	 */
	public ParcelFileDescriptor parcelFileDescriptorForUrl(String url) {
		String fileName = getFileName(url);
		ParcelFileDescriptor newFd = null;

		if (fileName.compareToIgnoreCase("wrapperScripts.js") == 0) {
			try {
				// Reads the copy in internal storage, so init must have run first. Returns null if
				// the file can't be opened.
				newFd = ParcelFileDescriptor.open(new File(
						context.getFilesDir(), "cordova-2.0.0.js"),
						ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return newFd;
	}
}
