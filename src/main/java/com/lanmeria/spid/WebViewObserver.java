/*
 * Asks an observer whether it intercepts the given url.
 */
package com.lanmeria.spid;

public interface WebViewObserver {
	boolean intercept(String url);
}
