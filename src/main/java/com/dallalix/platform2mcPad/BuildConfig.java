package com.dallalix.platform2mcPad;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
