// Stand-in for the utility library's Sequence, written from its callers in this project.
package com.googlecode.ralnotor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Sequence<T> implements Iterable<T> {
    private final Iterable<? extends T> iterable;

    Sequence(Iterable<? extends T> iterable) {
        this.iterable = iterable;
    }

    @Override
    public Iterator<T> iterator() {
        return Unchecked.cast(iterable.iterator());
    }

    public <S> Sequence<S> map(final Callable1<? super T, ? extends S> callable) {
        List<S> result = new ArrayList<S>();
        for (T t : this) result.add(call(callable, t));
        return new Sequence<S>(result);
    }

    public Sequence<T> filter(final Predicate<? super T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T t : this) if (predicate.matches(t)) result.add(t);
        return new Sequence<T>(result);
    }

    public Option<T> find(final Predicate<? super T> predicate) {
        for (T t : this) if (predicate.matches(t)) return Option.some(t);
        return Option.none();
    }

    public void each(final Callable1<? super T, ?> callable) {
        for (T t : this) call(callable, t);
    }

    public List<T> toList() {
        List<T> result = new ArrayList<T>();
        for (T t : this) result.add(t);
        return result;
    }

    public T[] toArray(final Class<?> type) {
        List<T> list = toList();
        T[] array = Unchecked.cast(Array.newInstance(type, list.size()));
        return list.toArray(array);
    }

    public Set<T> toSet() {
        return new LinkedHashSet<T>(toList());
    }

    public String toString(final String start, final String separator, final String end) {
        StringBuilder builder = new StringBuilder(start);
        String between = "";
        for (T t : this) {
            builder.append(between).append(t);
            between = separator;
        }
        return builder.append(end).toString();
    }

    @Override
    public int hashCode() {
        return toList().hashCode();
    }

    private static <A, B> B call(final Callable1<? super A, ? extends B> callable, final A a) {
        try {
            return callable.call(a);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw LazyException.lazyException(e);
        }
    }
}
