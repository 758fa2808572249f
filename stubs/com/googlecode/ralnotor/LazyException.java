// Stand-in for the utility library's LazyException, written from its callers in this project.
package com.googlecode.ralnotor;

public class LazyException extends RuntimeException {
    private LazyException(final Throwable cause) {
        super(cause);
    }

    public static LazyException lazyException(final Throwable cause) {
        return new LazyException(cause);
    }
}
