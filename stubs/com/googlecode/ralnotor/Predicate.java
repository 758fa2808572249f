// Stand-in for the utility library's Predicate, written from its callers in this project.
package com.googlecode.ralnotor;

public interface Predicate<T> {
    boolean matches(T other);
}
