package com.bradevio.ee.zhiwuyuan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
