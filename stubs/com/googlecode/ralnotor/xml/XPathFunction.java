// Stand-in for the utility library's XPathFunction, written from its callers in this project.
package com.googlecode.ralnotor.xml;

import com.googlecode.ralnotor.Function1;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XPathFunction {
    String value();

    final class functions {
        private functions() {
        }

        public static Function1<XPathFunction, String> value() {
            return new Function1<XPathFunction, String>() {
                @Override
                public String call(XPathFunction function) {
                    return function.value();
                }
            };
        }
    }
}
