/*
 * Checks the request flows that show a screen and answer once it is done: terms until agreed,
 * opening notice, notice, common web page and customer service. Web screens answer only when
 * closed with back. The notice URL comes from the server data or from the notice.url system
 * property.
 */
package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.def.PictoSDKDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@After
	public void clearServerData() {
		System.clearProperty("notice.url");
	}

	@Test
	public void showsTheTermsUntilAgreed() throws Exception {
		NativeSide side = new NativeSide();
		String strTerms = "{\"func\":\"reqShowTerms\"}";
		side.send(strTerms);
		// No answer yet, because it is sent only when Agree is pressed.
		assertNull(side.answer("reqShowTerms"));
		side.click("Agree");
		assertEquals(1, side.answer("reqShowTerms").getInt("procResCode"));

		int nCalls = side.natives().size();
		side.send(strTerms);
		assertNull(side.dialog());
		// Once the terms are agreed, no dialog shows and exactly one native call answers at once.
		assertEquals(nCalls + 1, side.natives().size());

		// Removing the stored agreement makes the dialog show again.
		side.ask("{\"func\":\"deleteTermsAgreement\"}");
		side.send(strTerms);
		assertNotNull(side.dialog());
	}

	@Test
	public void opensTheOpeningNoticeWhenThereIsOne() throws Exception {
		NativeSide side = new NativeSide();
		side.send("{\"func\":\"reqShowOpeningNotice\"}");
		assertEquals("http://localhost/notice/opening.html", side.loadedUrl());
		assertNull(side.answer("reqShowOpeningNotice"));
		// Closing the web page with back is what sends the answer.
		side.back();
		assertEquals(1, side.answer("reqShowOpeningNotice").getInt("procResCode"));

		// An empty override counts as no notice: nothing starts and the answer comes at once.
		System.setProperty("notice.url", "");
		NativeSide noNotice = new NativeSide();
		noNotice.send("{\"func\":\"reqShowOpeningNotice\"}");
		assertTrue(noNotice.m_started.isEmpty());
		assertEquals(1, noNotice.answer("reqShowOpeningNotice").getInt("procResCode"));
	}

	@Test
	public void answersTheNoticeAtOnce() throws Exception {
		NativeSide side = new NativeSide();
		side.send("{\"func\":\"reqShowNotice\"}");
		// Answered right after the send, with no back press.
		assertEquals("Close Notice Popup.", side.answer("reqShowNotice").getString("msg"));
	}

	@Test
	public void showsACommonWebPage() throws Exception {
		NativeSide side = new NativeSide();
		side.send("{\"func\":\"reqShowCommonWebView\",\"param\":{\"url\":\"http://localhost/event.html\"}}");
		assertEquals("http://localhost/event.html", side.loadedUrl());
		side.back();
		assertEquals(1, side.answer("reqShowCommonWebView").getInt("procResCode"));

		side.send("{\"func\":\"reqShowCommonWebView\",\"param\":{}}");
		// Without url, the request fails the parameter check and is sent as a -1 native call.
		assertEquals("nativeOnPictoResult -1 Invalid requestShowCommonWebView parameters.", side.lastCall());
	}

	@Test
	public void opensCustomerServiceOnlyWhenConfirmed() throws Exception {
		NativeSide side = new NativeSide();
		String strCustomerService = "{\"func\":\"reqShowCustomerService\"}";
		side.send(strCustomerService);
		assertEquals("Connect to customer service?", shadowOf((AlertDialog) side.dialog()).getMessage());
		side.click("Cancel");
		assertNull(side.dialog());
		// Cancel closes the dialog and starts nothing.
		assertTrue(side.m_started.isEmpty());

		side.send(strCustomerService);
		side.click("OK");
		String strUrl = side.loadedUrl();
		assertTrue(side.top() instanceof WebViewActivity);
		// The page URL is the SDK's customer page with an encoded query, and it ends with the kept
		// device id.
		assertTrue(strUrl.startsWith(PictoSDKDefine.BASE_URL + "/sdk/customer/app.php?encoded="));
		assertTrue(strUrl.endsWith("&deviceID=" + PictoSDK.getInstance().getDeviceId(side.m_client)));
		side.back();
		assertEquals(1, side.answer("reqShowCustomerService").getInt("procResCode"));
	}
}
