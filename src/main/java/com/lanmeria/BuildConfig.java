package com.lanmeria;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
