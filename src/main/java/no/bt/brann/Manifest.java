/*
 * Exposes one custom permission name as a compile-time string constant for code to reference.
 */
package no.bt.brann;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE = "com.lanmeria.permission.C2D_MESSAGE"; 
    } 
}
