/*
 * Drives reqInitialize through NativeSide and checks each way it can end. The cases are plain
 * success behind the intro, forced and optional updates, no network, and an illegal-tool list that
 * is either running or cannot be loaded. Server data is set through system properties, which the
 * SDK reads again at every request.
 */
package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bririvik.sdk2.PictoSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
	private static final String INIT = "{\"func\":\"reqInitialize\"}";

	@After
	public void clearServerData() {
		// Cleared after each test so that a raised version does not force updates in the next one.
		System.clearProperty("version.required");
		System.clearProperty("version.latest");
	}

	@Test
	public void initializesBehindTheIntro() throws Exception {
		NativeSide side = new NativeSide();
		side.send(INIT);

		// The first dialog ever shown was a progress dialog, and after idle none is still showing.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertNull(side.dialog());
		assertEquals("This game is rated for ages 15 and over.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, side.answer("reqInitialize").getInt("reqResCode"));
	}

	@Test
	public void forcedUpdateOpensTheDownloadAndEnds() throws Exception {
		// Set above the app's versionCode, this gives status 2: an update dialog and no sign-in.
		System.setProperty("version.required", "200");
		NativeSide side = new NativeSide();
		side.send(INIT);

		AlertDialog dialog = (AlertDialog) side.dialog();
		assertEquals("Update", shadowOf(dialog).getTitle());
		assertEquals("A new version is required. Please update to continue.", shadowOf(dialog).getMessage());
		side.click("Update");

		Intent view = side.m_started.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.elnera.SG.en.androidgp", view.getDataString());
		assertTrue(side.natives().contains("nativeFinish"));
		// The forced path ends the game, so no initialize answer is ever sent.
		assertNull(side.answer("reqInitialize"));
	}

	@Test
	public void declinedOptionalUpdateFinishesInit() throws Exception {
		// This gives status 3, an update the player may decline.
		System.setProperty("version.latest", "200");
		NativeSide side = new NativeSide();
		side.send(INIT);

		assertNull(side.answer("reqInitialize"));
		// The intro can end while the dialog is still up: it shows no second dialog over it.
		PictoSDK.getInstance().sendMessage(201, null);
		side.idle();
		// Declining lets init finish, and it answers reqResCode 1 with no dialog left.
		side.click("No");
		assertNull(side.dialog());
		assertEquals(1, side.answer("reqInitialize").getInt("reqResCode"));
	}

	@Test
	public void exitsAfterTheEleventhFailure() {
		NativeSide side = new NativeSide();
		ConnectivityManager cm = (ConnectivityManager) side.m_client.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, each initialize request fails with "Network is not
		// available."
		shadowOf(cm).setActiveNetworkInfo(null);
		side.send(INIT);

		// The wrapper logs one line per retry, and ten of them come before the error dialog shows.
		int nRetries = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PictoWrapper")) {
			nRetries += item.msg.startsWith("doPostSDKInit mCntReqInit") ? 1 : 0;
		}
		assertEquals(10, nRetries);
		AlertDialog dialog = (AlertDialog) side.dialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		assertEquals("Network is not available.", shadowOf(dialog).getMessage());
		// The client keeps running until EXIT is pressed.
		assertFalse(side.m_client.isFinishing());
		side.click("EXIT");
		assertTrue(side.m_client.isFinishing());
	}

	@Test
	public void runningIllegalToolEndsTheGame() {
		NativeSide side = new NativeSide();
		ActivityManager.RunningAppProcessInfo hackTool = new ActivityManager.RunningAppProcessInfo();
		// The illegal.tools list in the server data must hold this name; init writes the list to a
		// file and sends message 11.
		hackTool.processName = "org.sbtools.gamehack";
		ActivityManager am = (ActivityManager) side.m_client.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(hackTool));
		side.send(INIT);

		AlertDialog dialog = (AlertDialog) side.dialog();
		assertEquals("Illegal Tools", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("[ org.sbtools.gamehack ]"));
		side.click("EXIT");
		assertTrue(side.natives().contains("nativeFinish"));
	}

	@Test
	public void missingIllegalToolListEndsTheGame() {
		NativeSide side = new NativeSide();
		// Called with no init before it, so the list file was never written.
		PictoSDKWrapper.getInstance().checkIllegalTools();

		assertTrue(shadowOf((AlertDialog) side.dialog()).getMessage().toString().startsWith("Illegal tool list file load failed"));
	}
}
