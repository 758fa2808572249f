// Stand-in for the utility library's Predicates, written from its callers in this project.
package com.googlecode.ralnotor;

import com.googlecode.ralnotor.predicates.LogicalPredicate;

import java.util.Objects;

public final class Predicates {
    private Predicates() {
    }

    public static <T> LogicalPredicate<T> never() {
        return logical(t -> false);
    }

    public static <T> LogicalPredicate<T> is(final T value) {
        return logical(t -> Objects.equals(t, value));
    }

    public static <T> LogicalPredicate<T> is(final Predicate<? super T> predicate) {
        return logical(predicate);
    }

    @SafeVarargs
    public static <T> LogicalPredicate<T> and(final Predicate<? super T>... predicates) {
        return logical(t -> {
            for (Predicate<? super T> predicate : predicates) {
                if (!predicate.matches(t)) return false;
            }
            return true;
        });
    }

    public static <T> LogicalPredicate<T> notNullValue() {
        return logical(t -> t != null);
    }

    private static <T> LogicalPredicate<T> logical(final Predicate<? super T> predicate) {
        return new LogicalPredicate<T>() {
            @Override
            public boolean matches(T other) {
                return predicate.matches(other);
            }
        };
    }
}
