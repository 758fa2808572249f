// Stand-in for the utility library's Functor, written from its callers in this project.
package com.googlecode.ralnotor;

public interface Functor<T> {
    <NewT> Functor<NewT> map(Callable1<? super T, ? extends NewT> callable);
}
