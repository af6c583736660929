/*
 * Stand-in for the Cocos2d-x engine's helper: only the listener that the wrapper is handed.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	/**
	 * The engine's listener also declares showDialog(title, message); this one asks only for
	 * runOnGLThread.
	 */
	public interface Cocos2dxHelperListener {
		void runOnGLThread(Runnable runnable);
	}
}
