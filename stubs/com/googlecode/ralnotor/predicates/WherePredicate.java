// Stand-in for the utility library's WherePredicate, written from its callers in this project.
package com.googlecode.ralnotor.predicates;

import com.googlecode.ralnotor.Callable1;
import com.googlecode.ralnotor.LazyException;
import com.googlecode.ralnotor.Predicate;

public class WherePredicate<T, R> extends LogicalPredicate<T> {
    private final Callable1<? super T, ? extends R> callable;
    private final Predicate<? super R> predicate;

    private WherePredicate(final Callable1<? super T, ? extends R> callable, final Predicate<? super R> predicate) {
        this.callable = callable;
        this.predicate = predicate;
    }

    public static <T, R> LogicalPredicate<T> where(final Callable1<? super T, ? extends R> callable, final Predicate<? super R> predicate) {
        return new WherePredicate<T, R>(callable, predicate);
    }

    @Override
    public boolean matches(T other) {
        try {
            return predicate.matches(callable.call(other));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw LazyException.lazyException(e);
        }
    }
}
