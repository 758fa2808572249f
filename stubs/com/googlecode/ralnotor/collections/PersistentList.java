// Stand-in for the utility library's PersistentList, written from its callers in this project.
package com.googlecode.ralnotor.collections;

public interface PersistentList<T> {
}
