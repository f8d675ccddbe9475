package com.zalredor.thaipkq;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
