/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.lanmeria;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanmeria.permission.C2D_MESSAGE";
    }
}
