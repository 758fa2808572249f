// Stand-in for the utility library's Option, written from its callers in this project.
package com.googlecode.ralnotor;

import java.util.NoSuchElementException;

public final class Option<T> {
    private static final Option<?> NONE = new Option<Object>(null, false);

    private final T value;
    private final boolean present;

    private Option(T value, boolean present) {
        this.value = value;
        this.present = present;
    }

    static <T> Option<T> some(T value) {
        return new Option<T>(value, true);
    }

    static <T> Option<T> none() {
        return Unchecked.cast(NONE);
    }

    public T get() {
        if (!present) throw new NoSuchElementException("Option is empty");
        return value;
    }
}
