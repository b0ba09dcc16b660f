package com.zalriro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
