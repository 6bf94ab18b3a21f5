package com.quarovik;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quarovik";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "BaiDu";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.8";
}
