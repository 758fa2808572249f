/*
 * Builds the SPiD client configuration from string resources holding the client id, secret, app
 * URL scheme, server URL and server client id. If the builder rejects these values, it returns
 * null instead of throwing, so callers must check for null before using the result.
 */
package com.lanmeria.spid;

import android.content.Context;

import com.schibsted.android.sdk.configuration.SPiDConfiguration;
import com.schibsted.android.sdk.configuration.SPiDConfigurationBuilder;

public class Configuration {

	
	//***SPiD*** init with configuration
	public static SPiDConfiguration config(Context context) {
		String clientID = context.getString(R.string.spid_client_id);
		String clientSecret = context.getString(R.string.spid_client_secret);
		String appURLScheme = context.getString(R.string.spid_app_url_scheme);
		String serverURL = context.getString(R.string.spid_server_url);
		String serverClientID = context.getString(R.string.spid_server_client_id);
		
		SPiDConfiguration configuration = null; 
		
		try
		{
			// The builder validates its values in build(), and an IllegalArgumentException from
			// there leaves configuration null.
			configuration = new SPiDConfigurationBuilder().clientID(clientID)
				.clientSecret(clientSecret)
				.appURLScheme(appURLScheme)
				.serverURL(serverURL)
				.serverClientID(serverClientID)
				.context(context)
				.build();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		return configuration;
		
	}
}
