// Stand-in for the utility library's Unchecked, written from its callers in this project.
package com.googlecode.ralnotor;

public final class Unchecked {
    private Unchecked() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(final Object value) {
        return (T) value;
    }
}
