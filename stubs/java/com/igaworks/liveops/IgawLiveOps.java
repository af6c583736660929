/*
 * Stand-in for the LiveOps popup service (the service is not here). It keeps the listener; no
 * campaign is here, so no popup shows.
 */
package com.igaworks.liveops;

import android.content.Context;

import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;

public class IgawLiveOps {
	private static LiveOpsPopupEventListener sPopupEventListener = null;

	public static void setLiveOpsPopupEventListener(LiveOpsPopupEventListener listener) {
		sPopupEventListener = listener;
	}

	public static void showPopUp(Context context, String strSpaceKey, Object objParam) {
	}
}
