package com.nordanix.stardomng;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
