/*
 * Runs a Cocos2d-x game activity whose native code is in the JClient library, which is loaded once
 * when the class initializes. onCreate keeps the screen on and creates a PictoSDKWrapper bound to
 * this activity and its saved state. It then requests sensor landscape orientation. The sign-in
 * callbacks log the result and forward it to native hooks, passing the player id on success.
 */
package com.elnera.SG.en.androidgp;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JClient extends Cocos2dxActivity {
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
    public static final int ANDROID_BUILD_GINGERBREAD = 9;

    private PictoSDKWrapper m_pictoWrapper;

    static {
        System.loadLibrary("JClient");
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        m_pictoWrapper = PictoSDKWrapper.createInstance(this, this, savedInstanceState);

        // Devices below API level 9 keep the default orientation; at or above it, the raw value 6
        // is requested.
        if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD){
        	this.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSignInFailed() {
        Log.d("mab", "MainActivity.onSignInFailed()");
        Cocos2dxActivity.nativeGGOnSignFail();
    }
    @Override
    public void onSignInSucceeded() {
        Log.d("mab", "MainActivity.onSignInSuccedded()");
        String uid = Cocos2dxActivity.getPlayerId();
        Cocos2dxActivity.nativeGGOnSignSuccess(uid);
    }

    
}
