/*
 * Supplies XPath extension functions from annotated static methods. The single enum constant
 * registers XPathFunctions when it is constructed, and add registers further classes into a
 * concurrent set. Each resolved function looks up its method only when it is evaluated, so classes
 * added later are still found.
 */
package com.googlecode.ralnotor.xml;

import com.googlecode.ralnotor.Methods;
import com.googlecode.ralnotor.Predicates;
import com.googlecode.ralnotor.Sequences;
import com.googlecode.ralnotor.predicates.WherePredicate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunctionException;
import javax.xml.xpath.XPathFunctionResolver;

public enum FunctionResolver implements XPathFunctionResolver {
    resolver(XPathFunctions.class);

    private final Set<Method> methods = Collections.newSetFromMap(new ConcurrentHashMap<Method, Boolean>());

    FunctionResolver(Class<?> defaultXpathFunctions) {
        add(defaultXpathFunctions);
    }

    @Override
    public javax.xml.xpath.XPathFunction resolveFunction(final QName functionName, int arity) {
        return new javax.xml.xpath.XPathFunction() {
            public Object evaluate(List args) throws XPathFunctionException {
                String name = functionName.getLocalPart();
                // Matching uses the local name and the annotation's value alone; namespace and
                // arity take no part, and when several methods share a name, the one the set
                // yields first is used.
                Method method = Sequences.sequence(methods).find(WherePredicate.where(Methods.annotation(XPathFunction.class).then(XPathFunction.functions.value()), Predicates.is(name))).get();
                try {
                    return Methods.invoke(method, null, args.toArray());
                } catch (Exception e) {
                    // If invoking with the arguments spread out fails, the method is tried once
                    // more with the whole argument list as its single parameter.
                    return Methods.invoke(method, null, args);
                }
            }
        };
    }

    public void add(Class<?> aClassWithStaticMethods) {
        // Only public static methods that carry the XPathFunction annotation are kept.
        methods.addAll(Sequences.sequence(aClassWithStaticMethods.getMethods()).
                filter(Predicates.and(Methods.modifier(Modifier.PUBLIC),
                        Methods.modifier(Modifier.STATIC),
                        WherePredicate.where(Methods.annotation(XPathFunction.class), Predicates.is(Predicates.notNullValue())))).
                toList());
    }
}
