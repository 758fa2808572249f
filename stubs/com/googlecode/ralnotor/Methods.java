// Stand-in for the utility library's Methods, written from its callers in this project.
package com.googlecode.ralnotor;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Methods {
    private Methods() {
    }

    public static <T extends Annotation> Function1<Method, T> annotation(final Class<T> annotationClass) {
        return new Function1<Method, T>() {
            @Override
            public T call(Method method) {
                return method.getAnnotation(annotationClass);
            }
        };
    }

    public static Predicate<Method> modifier(final int modifier) {
        return method -> (method.getModifiers() & modifier) != 0;
    }

    public static Object invoke(final Method method, final Object instance, final Object... arguments) {
        try {
            return method.invoke(instance, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw LazyException.lazyException(cause);
        } catch (IllegalAccessException e) {
            throw LazyException.lazyException(e);
        }
    }
}
