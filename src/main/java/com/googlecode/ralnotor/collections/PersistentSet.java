/*
 * Declares a set whose adding, removing, filtering and mapping operations each return a
 * PersistentSet, alongside find and conversions to a PersistentList, a Sequence or a
 * java.util.Set.
 */
package com.googlecode.ralnotor.collections;

import com.googlecode.ralnotor.Callable1;
import com.googlecode.ralnotor.Foldable;
import com.googlecode.ralnotor.Functor;
import com.googlecode.ralnotor.Option;
import com.googlecode.ralnotor.Predicate;
import com.googlecode.ralnotor.Segment;
import com.googlecode.ralnotor.Sequence;

import java.util.Set;

public interface PersistentSet<T> extends Iterable<T>, Segment<T>, PersistentCollection<T>, Functor<T>, Foldable<T> {

    public PersistentSet<T> cons(T value);

    public PersistentSet<T> empty();

    public PersistentSet<T> filter(final Predicate<? super T> predicate);

    public Option<T> find(final Predicate<? super T> predicate);

    @Override
    public <NewT> PersistentSet<NewT> map(final Callable1<? super T, ? extends NewT> callable);

    public PersistentSet<T> put(final T value);

    public PersistentSet<T> remove(final T value);

    public PersistentList<T> toPersistentList();

    public Sequence<T> toSequence();

    public Set<T> toSet();
}
