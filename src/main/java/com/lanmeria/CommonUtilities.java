/*
 * Sends a broadcast that carries a text message, under a fixed action string, to every receiver
 * registered for that action.
 */
package com.lanmeria;

import android.content.Context;
import android.content.Intent;

/**
 * Hands messages to the receiver that RemoteNotificationHandler registers, which shows them as
 * toasts.
 */
public final class CommonUtilities {

	/**
	 * Senders and receivers must use this exact string; PushTest checks for a receiver through it.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
