/*
 * Reports whether the device has a mobile or wifi connection that is connected or still
 * connecting.
 */
package com.lanmeria.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
	public static boolean isOnline(Activity act) {
		try {
			// Returns false when the connectivity service is missing, when neither network type
			// reports a connection, or when any exception is thrown; a network that is only
			// connecting still counts as online.
			ConnectivityManager connect = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			if ( connect == null ) return false;
			NetworkInfo nwiMobile = connect.getNetworkInfo( ConnectivityManager.TYPE_MOBILE);
			NetworkInfo nwiWifi = connect.getNetworkInfo( ConnectivityManager.TYPE_WIFI);
			if( ( nwiMobile != null && nwiMobile.isConnectedOrConnecting() ) || ( nwiWifi != null && nwiWifi.isConnectedOrConnecting() ) ) 
				return true;
		}
		catch ( Exception e ) {
			return false;
		}
		return false;
	}
}
