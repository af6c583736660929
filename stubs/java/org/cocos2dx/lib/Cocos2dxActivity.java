/*
 * Stand-in for the Cocos2d-x engine's activity (the engine, its renderer and Google Play Games
 * are not here). It keeps the members that the game's activity uses: runOnGLThread, the sign-in
 * tried on start and the natives that report it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
	private static String sPlayerId = null;

	@Override
	protected void onStart() {
		super.onStart();
		// The Google Play Games sign-in: there are no Play services here, so it always fails.
		sPlayerId = null;
		onSignInFailed();
	}

	/** Signs a player in, as Google Play Games would; only a test's own call does this. */
	public void signIn(String strPlayerId) {
		sPlayerId = strPlayerId;
		onSignInSucceeded();
	}

	public static String getPlayerId() {
		return sPlayerId;
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	/**
	 * The engine instead queues the runnable on its GL view's render thread, not the main thread.
	 */
	@Override
	public void runOnGLThread(Runnable runnable) {
		// No renderer here: the work goes to the main thread's queue.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static native void nativeGGOnSignFail();

	public static native void nativeGGOnSignSuccess(String strPlayerId);
}
