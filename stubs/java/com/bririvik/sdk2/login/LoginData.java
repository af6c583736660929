/*
 * Stand-in for the publisher SDK's login data (the SDK is not here): one account of the login
 * server stand-in, as it is saved.
 */
package com.bririvik.sdk2.login;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginData {
	public int m_nAccountType = 0;
	public String m_strName = "";
	public String m_strPictoToken = "";

	JSONObject toJson() throws JSONException {
		return new JSONObject().put("type", m_nAccountType).put("name", m_strName).put("token", m_strPictoToken);
	}

	static LoginData fromJson(JSONObject jObj) {
		LoginData loginData = new LoginData();
		loginData.m_nAccountType = jObj.optInt("type");
		loginData.m_strName = jObj.optString("name");
		loginData.m_strPictoToken = jObj.optString("token");
		return loginData;
	}
}
