// Stand-in for the utility library's Foldable, written from its callers in this project.
package com.googlecode.ralnotor;

public interface Foldable<T> {
}
