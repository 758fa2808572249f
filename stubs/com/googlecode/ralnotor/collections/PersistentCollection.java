// Stand-in for the utility library's PersistentCollection, written from its callers in this project.
package com.googlecode.ralnotor.collections;

public interface PersistentCollection<T> {
}
