/*
 * Checks reqBuyItem and reqVerifyCoupon answers. Billing lets a purchase through only after
 * allowNextPurchase, and coupons are read from the server data.
 */
package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririvik.sdk2.iab.activity.GoogleBillingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Test
	public void buysOnlyWhatBillingLetsThrough() throws Exception {
		NativeSide side = new NativeSide();
		String strBuy = "{\"func\":\"reqBuyItem\",\"param\":{\"code\":\"gem100\",\"extraParam\":\"x\"}}";
		side.send(strBuy);
		JSONObject unpaid = side.answer("reqBuyItem");
		// The purchase was declined, so the answer carries a non-1 code and no result.
		assertNotEquals(1, unpaid.getInt("procResCode"));
		assertNull(unpaid.optJSONObject("result"));

		// Called before the send so that the next purchase goes through.
		GoogleBillingActivity.allowNextPurchase();
		side.send(strBuy);
		JSONObject paid = side.answer("reqBuyItem").getJSONObject("result");
		assertTrue(paid.getString("trId").length() > 0);
		assertEquals("gem100", paid.getString("code"));
		// extraParam comes back as the package name, not the "x" that was sent.
		assertEquals("com.elnera.SG.en.androidgp", paid.getString("extraParam"));

		side.send("{\"func\":\"reqBuyItem\",\"param\":{}}");
		// Without code, the request fails the parameter check and is sent as a -1 native call.
		assertEquals("nativeOnPictoResult -1 Invalid requestBuyItem parameters.", side.lastCall());
	}

	@Test
	public void verifiesCouponsFromTheServerData() throws Exception {
		NativeSide side = new NativeSide();
		side.send("{\"func\":\"reqVerifyCoupon\",\"param\":{\"code\":\"WELCOME\"}}");
		JSONArray items = side.answer("reqVerifyCoupon").getJSONObject("result").getJSONArray("itemInfoList");
		// The server data lists WELCOME's items as item:count pairs, and they are kept in their
		// listed order.
		assertEquals("[{\"itemCode\":\"gem\",\"itemCount\":100},{\"itemCode\":\"gold\",\"itemCount\":5000}]", items.toString());

		side.send("{\"func\":\"reqVerifyCoupon\",\"param\":{\"code\":\"NOSUCHCOUPON\"}}");
		JSONObject unknown = side.answer("reqVerifyCoupon");
		assertNotEquals(1, unknown.getInt("reqResCode"));
		// An unknown code gets no result object.
		assertNull(unknown.optJSONObject("result"));
	}
}
