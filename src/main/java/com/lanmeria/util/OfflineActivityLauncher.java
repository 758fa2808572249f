/*
 * Switches the app to its offline activity when called.
 */
package com.lanmeria.util;

public interface OfflineActivityLauncher {
	void switchToOfflineActivity();
}
