package com.lanmeria.util;

import android.net.Uri;

import com.lanmeria.IntenalUrlResolving;

/**
 * This class will be used to append extra parameters to the given url. Those params 
 * are needed to add certain functionality.
 */
public enum UrlModifier {

	INSTANCE;

	/**
	 * Must be set through init before urlWithAppendedExtraParams is called, or that call fails on
	 * null.
	 */
	public IntenalUrlResolving isInternalResolver;

	
	public void init(IntenalUrlResolving isInternalresolver) {
		this.isInternalResolver = isInternalresolver;
	}

	/**
	 * Appends the inMobileApp param to internal urls.
	 * @param urlString url which the modified Url will be generated for
	 * @return the url with the appended params, or the unchanged url if it is not internal
	 */
	public String urlWithAppendedExtraParams(String urlString){
		if (isInternalResolver.isInternal(urlString)){
			return setInMobileAppMobileToUrl(urlString);
		}
		return urlString;
	}
	
	private String setInMobileAppMobileToUrl(String urlString) {
		return  setQueryKeyAndValueToUrl("inMobileApp","true",urlString);

	}

	/**
	 * This method is used to add a key-value combination to the given url.
	 * @param key key of the param (left side of '=')
	 * @param value value of the param (right side of '=')
	 * @param url url which the key-value combination will be appended to
	 * @return modified url
	 */
	private String setQueryKeyAndValueToUrl(String key, String value, String url) {
		// Skips urls that already contain key=value anywhere, so repeated calls never append
		// twice. For example, a/b becomes a/b?inMobileApp=true, a/b?x=1 becomes
		// a/b?x=1&inMobileApp=true, and a/b#c becomes a/b?inMobileApp=true#c.
		if (!url.contains(key + "=" + value)){
			String tokenPartPrefix = "?";
			Uri parsedUrl = Uri.parse(url);
			if (parsedUrl.getQuery() != null ){
				tokenPartPrefix = "&";
			}
			StringBuilder tokenPart = new StringBuilder();
			tokenPart.append(tokenPartPrefix);
			tokenPart.append(key);
			tokenPart.append("=");
			tokenPart.append(value);
			int fragmentStart = url.indexOf('#') < 0 ? url.length() : url.indexOf('#');
			url = url.substring(0, fragmentStart) + tokenPart.toString() + url.substring(fragmentStart);
		}
		return url;
	}

	
	/**
	 * Will remove all the params added by the appLogic. If the last character
	 * is one of '?' or '&', it will be trimmed of.
	 * @param url
	 * @return
	 */
	public String urlModifiedForSharing(String url){
		// Removes code first, then inMobileApp. For example, a?x=1&inMobileApp=true becomes
		// a?x=1&, and the trailing & is then trimmed to give a?x=1. A fragment is set aside
		// meanwhile and put back at the end.
		String fragment = url.indexOf('#') < 0 ? "" : url.substring(url.indexOf('#'));
		url = url.substring(0, url.length() - fragment.length());
		String urlWithOutCode = getUrlWithoutParam(getUrlWithoutParam(url, "code"),"inMobileApp");
		if (lastCharacter(urlWithOutCode).equalsIgnoreCase("&") || lastCharacter(urlWithOutCode).equalsIgnoreCase("?")){
			urlWithOutCode =  urlWithOutCode.substring(0, urlWithOutCode.length()-1);
		}
		return urlWithOutCode + fragment;
	}

	
	private String lastCharacter(String url) {
		return url.substring(url.length()-1);
	}


	private String getUrlWithoutParam(String url, String params) {
		// The lookbehind keeps the leading separator and the match consumes the trailing one, so
		// a?code=1&y=2 becomes a?y=2. The name is used as regex text.
		String pattern = "(?<=[?&;])"+params+"=.*?($|[&;])";
		return url.replaceAll(pattern, "");
	}
}
