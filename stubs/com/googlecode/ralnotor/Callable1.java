// Stand-in for the utility library's Callable1, written from its callers in this project.
package com.googlecode.ralnotor;

public interface Callable1<A, B> {
    B call(A a) throws Exception;
}
