/*
 * Declares one custom permission name string, prefixed with this app's package name.
 */
package com.elnera.SG.en.androidgp;

/**
 * 包含外部声明清单.
 */
public final class Manifest {
    public static final class permission {
        /**
         * 允许应用程序收取推送给当前设备的消息.
         */
        public static final String C2D_MESSAGE = "com.elnera.SG.en.androidgp.permission.C2D_MESSAGE";
    }
}
