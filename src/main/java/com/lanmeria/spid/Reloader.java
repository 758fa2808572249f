/*
 * Loads the home page or a given url, and reports the current url.
 */
package com.lanmeria.spid;

public interface Reloader {
	void loadHomeUrl();
	void loadUrl(String url);
	String getUrl();
}
