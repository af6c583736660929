package com.elnera.SG.en.androidgp;

/**
 * 自动生成的常量定义.
 *
 * 这个类在构建期间每次都会被自动生成。不要修改它！
 */
public final class BuildConfig {
    /**
     * 表示应用程序是否是调试版本.
     */
    public final static boolean DEBUG = true;
}
