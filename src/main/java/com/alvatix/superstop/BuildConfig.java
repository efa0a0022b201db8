package com.alvatix.superstop;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
