/*
 * Covers login handling through the wrapper. It checks the login that init makes and saves,
 * logging in with a saved entry by index, restoring a guest account, dropping a social link, and
 * the synchronous queries for language, version and device id. Restore and disconnect are refused
 * before init, since no one is logged in yet.
 */
package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.login.LoginData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String INIT = "{\"func\":\"reqInitialize\"}";

	private static JSONArray savedLogins(NativeSide side) throws Exception {
		// Throws when the answer has no result object.
		return new JSONObject(side.ask("{\"func\":\"getSavedLoginDataList\"}")).getJSONObject("result").getJSONArray("loginSaveDataList");
	}

	@Test
	public void initLogsInAndKeepsTheSavedLogin() throws Exception {
		NativeSide side = new NativeSide();
		// Before init there is no result object at all, not an empty list.
		assertNull(new JSONObject(side.ask("{\"func\":\"getSavedLoginDataList\"}")).optJSONObject("result"));
		side.send(INIT);

		assertEquals(1, side.answer("reqLogin").getInt("procResCode"));
		JSONObject guest = savedLogins(side).getJSONObject(0);
		// The login that init makes has type 1.
		assertEquals(1, guest.getInt("type"));
		assertEquals(currentLogin().m_strName, guest.getString("userName"));

		// A second init reuses the saved login instead of adding another one.
		side.send(INIT);
		assertEquals(1, savedLogins(side).length());
		assertEquals(guest.toString(), savedLogins(side).getJSONObject(0).toString());
	}

	@Test
	public void logsInWithASavedLogin() throws Exception {
		NativeSide side = new NativeSide();
		side.send(INIT);
		side.send("{\"func\":\"reqRestoreGuestAccount\",\"param\":{\"restoreCode\":\"restored-guest\"}}");
		JSONArray logins = savedLogins(side);
		// Restoring a guest account added a second saved login.
		assertEquals(2, logins.length());

		// saveIdx counts from 0 into the saved list.
		side.send("{\"func\":\"reqLoginSaveData\",\"param\":{\"saveIdx\":0}}");
		assertEquals(1, side.answer("reqLogin").getInt("procResCode"));
		assertEquals(logins.getJSONObject(0).getString("userName"), currentLogin().m_strName);

		// Index 2 is past the end of the two entries, so the login fails with -1.
		side.send("{\"func\":\"reqLoginSaveData\",\"param\":{\"saveIdx\":2}}");
		assertEquals(-1, side.answer("reqLogin").getInt("procResCode"));
	}

	@Test
	public void restoresAGuestAccountWhenLoggedIn() throws Exception {
		NativeSide side = new NativeSide();
		String strRestore = "{\"func\":\"reqRestoreGuestAccount\",\"param\":{\"restoreCode\":\"restored-guest\"}}";
		side.send(strRestore);
		assertEquals("Restore Guest account failed. Please check login status.", side.answer("reqRestoreGuestAccount").getString("msg"));
		// An empty restoreCode fails the parameter check. It is sent as a -1 native call with a
		// plain message, not as a JSON answer.
		side.send("{\"func\":\"reqRestoreGuestAccount\",\"param\":{\"restoreCode\":\"\"}}");
		assertEquals("nativeOnPictoResult -1 Invalid requestRestoreGuestAccount parameters.", side.lastCall());

		side.send(INIT);
		side.send(strRestore);
		assertEquals(1, side.answer("reqRestoreGuestAccount").getInt("procResCode"));
		// The restore code becomes the current login's token.
		assertEquals("restored-guest", currentLogin().m_strPictoToken);
	}

	@Test
	public void disconnectsASocialLinkWhenLoggedIn() throws Exception {
		NativeSide side = new NativeSide();
		String strDisconnect = "{\"func\":\"reqDisconnectSocial\",\"param\":{\"type\":2}}";
		side.send(strDisconnect);
		assertEquals("Delete Social connection failed. Please check login status.", side.answer("reqDisconnectSocial").getString("msg"));

		side.send(INIT);
		side.send(strDisconnect);
		// The answer gives back the social type that was asked for.
		assertEquals(2, side.answer("reqDisconnectSocial").getJSONObject("result").getInt("type"));
	}

	@Test
	public void answersTheQueries() throws Exception {
		NativeSide side = new NativeSide();
		side.ask("{\"func\":\"setLangCode\",\"param\":{\"lang\":\"ko\"}}");
		assertEquals("ko", new JSONObject(side.ask("{\"func\":\"getLangCode\"}")).getJSONObject("result").getString("lang"));
		// setLangCode without lang is answered with procResCode -1.
		assertEquals(-1, new JSONObject(side.ask("{\"func\":\"setLangCode\",\"param\":{}}")).getInt("procResCode"));

		assertEquals("1.0.6", new JSONObject(side.ask("{\"func\":\"getGameVersion\"}")).getJSONObject("result").getString("ver"));
		String strDeviceId = side.ask("{\"func\":\"getDeviceId\"}");
		assertNotNull(new JSONObject(strDeviceId).getJSONObject("result").getString("deviceId"));
		// Asked again, the id is the same, since it is made once and kept in preferences.
		assertEquals(strDeviceId, side.ask("{\"func\":\"getDeviceId\"}"));
	}

	private static LoginData currentLogin() {
		return PictoSDK.getInstance().getLoginManager().getCurrentLoginData();
	}
}
