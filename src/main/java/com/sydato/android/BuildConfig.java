package com.sydato.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sydato.apps.speakeasy3.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10107;
    public static final String VERSION_NAME = "1.1.7";

    public static final String BRANCH = "branded";
    public static final String COMMIT_HASH = "0eb702b23";
    public static final String GB_VERSION_TAG = "v6.4.1";

    public static final boolean VA = false;

    public static final boolean USE_CRASHLYTICS = true;
    public static final boolean STETHO_ENABLED = false;
}
