/*
 * Tests membership in a fixed group of values. The factory methods return never() for an empty
 * input and otherwise wrap it. The wrapped iterable is turned into a lookup collection only on the
 * first match, and it is kept as given for values, toString, equals and hashCode, which all work
 * from the original order.
 */
package com.googlecode.ralnotor.predicates;

import com.googlecode.ralnotor.Lazy;
import com.googlecode.ralnotor.Predicates;
import com.googlecode.ralnotor.Sequences;
import com.googlecode.ralnotor.Unchecked;
import com.googlecode.ralnotor.annotations.multimethod;

import java.util.Collection;

public class InPredicate<T> extends LogicalPredicate<T> {
    /**
     * Built on first use through Lazy, so creating the predicate doesn't walk the iterable.
     */
    private final Lazy<Collection<T>> collection;
    private final Iterable<T> original;

    private InPredicate(final Iterable<T> iterable) {
        this.collection = new Lazy<Collection<T>>() {
            @Override
            protected Collection<T> get() throws Exception {
                return collection(iterable);
            }
        };
        this.original = iterable;
    }

    public static <T> LogicalPredicate<T> in(T... ts) {
        return in(Sequences.sequence(ts));
    }

    public static <T> LogicalPredicate<T> in(Iterable<? extends T> ts) {
        return Sequences.isEmpty(ts) ? Predicates.<T>never() : new InPredicate(Unchecked.cast(ts));
    }

    private Collection<T> collection(final Iterable<T> iterable) {
        // A Collection is used as it is, so its own contains rule applies; any other iterable is
        // copied into a set.
        return iterable instanceof Collection ? (Collection<T>) iterable : Sequences.sequence(iterable).toSet();
    }

    @Override
    public boolean matches(T other) {
        return collection.value().contains(other);
    }

    public Iterable<T> values() {
        return original;
    }

    @Override
    public String toString() {
        return Sequences.sequence(original).toString("in('", "','", "')");
    }

    @multimethod
    public boolean equals(InPredicate other) {
        return Sequences.equalTo(values(), other.values());
    }

    @Override
    public int hashCode() {
        return Sequences.sequence(values()).hashCode();
    }

}
