// Stand-in for the utility library's Function1, written from its callers in this project.
package com.googlecode.ralnotor;

public abstract class Function1<A, B> implements Callable1<A, B> {
    public <C> Function1<A, C> then(final Callable1<? super B, ? extends C> next) {
        final Function1<A, B> first = this;
        return new Function1<A, C>() {
            @Override
            public C call(A a) throws Exception {
                return next.call(first.call(a));
            }
        };
    }
}
