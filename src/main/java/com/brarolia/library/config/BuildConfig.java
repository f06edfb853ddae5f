package com.brarolia.library.config;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
