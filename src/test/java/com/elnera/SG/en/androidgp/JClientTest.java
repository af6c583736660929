/*
 * Checks the JClient window setup and its sign-in reports, and how malformed or unknown requests
 * are answered through native calls.
 */
package com.elnera.SG.en.androidgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.bririvik.sdk2.wrapper.NativeSide;
import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JClientTest {

	@Test
	public void startsLandscapeWithTheWrapperAndReportsTheSignIn() {
		NativeSide side = new NativeSide();
		JClient client = side.m_client;

		assertTrue((client.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, client.getRequestedOrientation());
		assertNotNull(PictoSDKWrapper.getInstance());
		// At start, before any sign-in, the client reports a failed sign-in.
		assertTrue(side.natives().contains("nativeGGOnSignFail"));

		// signIn reports success, with the player id in the native call.
		client.signIn("player-7");
		assertTrue(side.natives().contains("nativeGGOnSignSuccess player-7"));
	}

	@Test
	public void answersBadRequestsWithTheWrapperMessage() {
		NativeSide side = new NativeSide();
		side.send("not json");
		// Valid JSON without func fails the same way as text that is not JSON.
		side.send("{\"param\":{}}");
		side.send("{\"func\":\"reqNothing\"}");
		side.send("{\"func\":\"reqVerifyCoupon\",\"param\":{\"code\":\"\"}}");

		// Call 0 was made at startup, so the four answers are calls 1 to 4.
		assertTrue(side.natives().get(1).startsWith("nativeOnPictoResult -1 Invalid JSON message."));
		assertTrue(side.natives().get(2).startsWith("nativeOnPictoResult -1 Invalid JSON message."));
		assertEquals("nativeOnPictoResult -1 Invalid function name. reqNothing", side.natives().get(3));
		assertEquals("nativeOnPictoResult -1 Invalid requestVerifyCoupon parameters.", side.natives().get(4));
	}
}
