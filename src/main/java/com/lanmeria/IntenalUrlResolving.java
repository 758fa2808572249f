/*
 * Single test the app uses to sort a URL string as internal or not.
 */
package com.lanmeria;

public interface IntenalUrlResolving {
    boolean isInternal(String url);
}
