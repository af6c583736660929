/*
 * Stand-in for the LiveOps popup service's listener (the service is not here).
 */
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupEventListener {
	void onPopupClick();

	void onCancelPopupBtnClick();
}
