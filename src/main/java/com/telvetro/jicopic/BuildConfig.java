package com.telvetro.jicopic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
