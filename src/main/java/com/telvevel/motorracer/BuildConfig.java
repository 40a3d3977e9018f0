package com.telvevel.motorracer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
