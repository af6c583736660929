/*
 * Billing stand-in for the publisher SDK's Google Play billing (billing is not here). A purchase
 * answers unpaid (message 100); only a test's own call to allowNextPurchase lets the next one
 * go through.
 */
package com.bririvik.sdk2.iab.activity;

import android.app.Activity;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.result.RequestResultData;

import java.util.UUID;

public class GoogleBillingActivity {
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private static boolean sAllowNextPurchase = false;

	public static void allowNextPurchase() {
		sAllowNextPurchase = true;
	}

	public static void buyItem(Activity activity, String strItemCode, String strExtraParam) {
		RequestResultData resultData;
		if (sAllowNextPurchase) {
			sAllowNextPurchase = false;
			resultData = new RequestResultData(1, 1, "Purchase completed.");
			resultData.m_objExt1 = "GPA." + UUID.randomUUID();
			resultData.m_objExt2 = strItemCode;
		} else {
			resultData = new RequestResultData(-1, -1, "Google Play billing is not available.");
			resultData.m_nIabResCode = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		}
		PictoSDK.getInstance().sendMessage(100, resultData);
	}
}
