// Stand-in for the utility library's LogicalPredicate, written from its callers in this project.
package com.googlecode.ralnotor.predicates;

import com.googlecode.ralnotor.Methods;
import com.googlecode.ralnotor.Predicate;
import com.googlecode.ralnotor.annotations.multimethod;

import java.lang.reflect.Method;

public abstract class LogicalPredicate<T> implements Predicate<T> {
    @Override
    public boolean equals(final Object other) {
        if (other == null) return false;
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals("equals") && method.isAnnotationPresent(multimethod.class)
                    && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(other)) {
                return (Boolean) Methods.invoke(method, this, other);
            }
        }
        return this == other;
    }
}
