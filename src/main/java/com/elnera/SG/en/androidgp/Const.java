/*
 * Holds two public, non-final static values: a code string and an app version.
 */
package com.elnera.SG.en.androidgp;

public class Const {
    
    public static String GCM_CODE = "granbuster_zq";
    public static int APP_VER = 106;

}
