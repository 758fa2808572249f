package com.lanmeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.lanmeria.notifications.ServerUtilities;

import java.util.logging.Logger;

/**
 * Registers the device with GCM and shows pushed messages as toasts; registerReceiver and
 * unregisterReceiver must be called as a pair on the same Context.
 */
public class RemoteNotificationHandler {

	private static final Logger log = Logger.getLogger(RemoteNotificationHandler.class.getName());
	
	/*						REMOTE NOTIFICATION						*/
	AsyncTask<Void, Void, Void> mRegisterTask;
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			Toast.makeText(iContext, newMessage, Toast.LENGTH_LONG).show();
				
		}
	};
	private final Context iContext; 
	public RemoteNotificationHandler(Context context) {
		this.iContext = context;
	}
	
	public void registerReceiver(){
		String senderId = iContext.getString(R.string.gcm_project_id);		
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(iContext);
		GCMRegistrar.checkManifest(iContext);
		
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so unregisterReceiver must only follow this call.
		iContext.registerReceiver(mHandleMessageReceiver,
				new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));		
		
		final String regId = GCMRegistrar.getRegistrationId(iContext);
		// An empty id means there is no GCM registration yet; this path only starts GCM
		// registration and never contacts the app server.
		if (regId.equals("")) {
			// Automatically registers application on startup.
 			
			 Log.i("RemoteNotificationHandler", "project id: " + senderId);
			 
			 GCMRegistrar.register(iContext,  senderId);
		} else {
			// Device is already registered on GCM, check server.
			Log.i("RemoteNotificationHandler", "regId: " + regId);
			final ServerUtilities serverUtils = new ServerUtilities();					
			tryToRegisterWithAppServer(serverUtils, regId);

		}
	}
	
	private void tryToRegisterWithAppServer(final ServerUtilities serverUtils,
			final String regId) {
		final Context context = iContext;
		// Server registration runs off the UI thread; the task is kept so unregisterReceiver can
		// cancel it, and it is cleared once it finishes.
		mRegisterTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				boolean registered = serverUtils.register(context, regId);
				// At this point all attempts to register with the app
				// server failed, so we need to unregister the device
				// from GCM - the app will try to register again when
				// it is restarted.
				if (!registered) {
					GCMRegistrar.unregister(context);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mRegisterTask = null;				
			}

		};
		mRegisterTask.execute(null, null, null);
	}
	
	public void unregisterReceiver(){
		// Null when no server registration was started or the last one has finished.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		
		iContext.unregisterReceiver(mHandleMessageReceiver);
		// Teardown still completes if GCMRegistrar rejects onDestroy with
		// IllegalArgumentException.
		try {
			GCMRegistrar.onDestroy(iContext);			
		} catch (IllegalArgumentException e) { 
			// ignored
		}
	}
	
}
