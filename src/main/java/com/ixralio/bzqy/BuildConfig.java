package com.ixralio.bzqy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixralio.bzqy.qk";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "7.0";
}
