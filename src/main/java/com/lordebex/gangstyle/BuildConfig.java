package com.lordebex.gangstyle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
