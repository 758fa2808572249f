// Stand-in for the utility library's Sequences, written from its callers in this project.
package com.googlecode.ralnotor;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class Sequences {
    private Sequences() {
    }

    @SafeVarargs
    public static <T> Sequence<T> sequence(final T... items) {
        return new Sequence<T>(Arrays.asList(items));
    }

    public static <T> Sequence<T> sequence(final Iterable<? extends T> iterable) {
        return new Sequence<T>(iterable);
    }

    public static boolean isEmpty(final Iterable<?> iterable) {
        return !iterable.iterator().hasNext();
    }

    public static boolean equalTo(final Iterable<?> first, final Iterable<?> second) {
        Iterator<?> a = first.iterator();
        Iterator<?> b = second.iterator();
        while (a.hasNext() && b.hasNext()) {
            if (!Objects.equals(a.next(), b.next())) return false;
        }
        return !a.hasNext() && !b.hasNext();
    }
}
