// Stand-in for the utility library's Lazy, written from its callers in this project.
package com.googlecode.ralnotor;

public abstract class Lazy<T> {
    private T value;
    private boolean computed;

    protected abstract T get() throws Exception;

    public synchronized T value() {
        if (!computed) {
            try {
                value = get();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw LazyException.lazyException(e);
            }
            computed = true;
        }
        return value;
    }
}
