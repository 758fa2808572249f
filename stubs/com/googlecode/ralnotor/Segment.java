// Stand-in for the utility library's Segment, written from its callers in this project.
package com.googlecode.ralnotor;

public interface Segment<T> {
}
