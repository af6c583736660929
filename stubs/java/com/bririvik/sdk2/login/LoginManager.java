/*
 * Stand-in for the publisher SDK's login manager and its login server (neither is here). An
 * account is known by its token; the saved logins and the last one used are kept in the SDK's
 * SharedPreferences. Each login is answered with message 2, a social unlink with message 4.
 */
package com.bririvik.sdk2.login;

import android.content.SharedPreferences;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.UUID;

public class LoginManager {
	private static final String TAG = "LoginManager";
	private static final String KEY_LOGIN_LIST = "login_list";
	private static final String KEY_LAST_LOGIN = "last_login";

	private LoginData m_currentLogin = null;

	/** After init: logs in with the last saved login, else as a new guest account. */
	public void signIn() {
		ArrayList<LoginData> arrLoginData = getSavedLoginDataList();
		int nLast = PictoSDK.getInstance().getPreferences().getInt(KEY_LAST_LOGIN, -1);
		if (nLast >= 0 && nLast < arrLoginData.size()) {
			login(arrLoginData.get(nLast), 0);
		} else {
			login(newGuest(UUID.randomUUID().toString()), 0);
		}
	}

	public ArrayList<LoginData> getSavedLoginDataList() {
		ArrayList<LoginData> arrLoginData = new ArrayList<LoginData>();
		try {
			JSONArray jArr = new JSONArray(PictoSDK.getInstance().getPreferences().getString(KEY_LOGIN_LIST, "[]"));
			for (int i = 0; i < jArr.length(); i++) {
				arrLoginData.add(LoginData.fromJson(jArr.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "getSavedLoginDataList : " + e.toString());
		}
		return arrLoginData;
	}

	public void requestSavedDataLogin(int nIndex) {
		ArrayList<LoginData> arrLoginData = getSavedLoginDataList();
		if (nIndex < 0 || nIndex >= arrLoginData.size()) {
			PictoSDK.getInstance().sendMessage(2, new LoginResultData(-1, -1, "No saved login at index " + nIndex + ".", 0));
			return;
		}
		login(arrLoginData.get(nIndex), 0);
	}

	/** The restore code is the token of the guest account to restore. */
	public boolean requestRestoreGuestAccount(String strRestoreCode) {
		if (m_currentLogin == null) {
			return false;
		}
		login(newGuest(strRestoreCode), LoginType.RESTORE_GUEST_ACCOUNT);
		return true;
	}

	public boolean requestDeleteSocialConnect(int nAccountType) {
		if (m_currentLogin == null) {
			return false;
		}
		m_currentLogin.m_nAccountType &= ~nAccountType;
		save(m_currentLogin);
		PictoSDK.getInstance().sendMessage(4, new LoginResultData(1, 1, "Social connection deleted.", nAccountType));
		return true;
	}

	public LoginData getCurrentLoginData() {
		return m_currentLogin != null ? m_currentLogin : new LoginData();
	}

	private LoginData newGuest(String strToken) {
		LoginData loginData = new LoginData();
		loginData.m_nAccountType = LoginType.GUEST;
		loginData.m_strName = "Guest_" + strToken.substring(0, Math.min(8, strToken.length()));
		loginData.m_strPictoToken = strToken;
		return loginData;
	}

	private void login(LoginData loginData, int nMarker) {
		m_currentLogin = loginData;
		save(loginData);
		PictoSDK.getInstance().sendMessage(2, new LoginResultData(1, 1, "Login success.", loginData.m_nAccountType | nMarker));
	}

	/** Saves the account in the list, replacing the one with the same token, and marks it last used. */
	private void save(LoginData loginData) {
		ArrayList<LoginData> arrLoginData = getSavedLoginDataList();
		int nIndex = arrLoginData.size();
		for (int i = 0; i < arrLoginData.size(); i++) {
			if (arrLoginData.get(i).m_strPictoToken.equals(loginData.m_strPictoToken)) {
				nIndex = i;
			}
		}
		if (nIndex == arrLoginData.size()) {
			arrLoginData.add(loginData);
		} else {
			arrLoginData.set(nIndex, loginData);
		}
		JSONArray jArr = new JSONArray();
		try {
			for (LoginData savedLoginData : arrLoginData) {
				jArr.put(savedLoginData.toJson());
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "save : " + e.toString());
		}
		SharedPreferences.Editor editor = PictoSDK.getInstance().getPreferences().edit();
		editor.putString(KEY_LOGIN_LIST, jArr.toString()).putInt(KEY_LAST_LOGIN, nIndex).apply();
	}
}
