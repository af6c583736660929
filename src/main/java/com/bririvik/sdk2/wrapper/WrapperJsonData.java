/*
 * Carries one message in each direction between native code and the wrapper. The one-string
 * constructor parses a request, and when that fails it records wrapper code -1 instead of
 * throwing. The other constructors start an answer. Answer fields collect in m_jObjData through
 * putData, result entries collect in m_jObjResult through putResultJson, and toString joins the
 * two. The wrapper code and message stay in fields and never enter the JSON.
 */
package com.bririvik.sdk2.wrapper;

import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON envelope between native code and the wrapper. A request reads
 * {"func":...,"param":{...}}; an answer writes func, procResCode, reqResCode, msg and result,
 * each key only when it is set.
 */
public class WrapperJsonData {
	private static final String TAG = "WrapperJsonData";

	public String m_strFunc = null;
	public int m_nWrapperResultCode = 0;
	public String m_strWrapperResultMessage = null;

	/**
	 * Null when the request has no param object or could not be parsed.
	 */
	private JSONObject m_jObjParam = null;
	private JSONObject m_jObjResult = null;
	private final JSONObject m_jObjData = new JSONObject();

	public WrapperJsonData(String strJsonMessage) {
		try {
			JSONObject jObjMessage = new JSONObject(strJsonMessage);
			// Throws when func is absent, so valid JSON without func also ends as code -1.
			m_strFunc = jObjMessage.getString("func");
			m_jObjParam = jObjMessage.optJSONObject("param");
			putData("func", m_strFunc);
		} catch (JSONException e) {
			setWrapperResultData(-1, "Invalid JSON message. " + e.getMessage());
		}
	}

	public WrapperJsonData(String strFunc, ResultData resultData) {
		this(strFunc, resultData.m_nProcResCode, resultData.m_strMsg);
		putData("reqResCode", resultData.m_nReqResCode);
	}

	public WrapperJsonData(String strFunc, int nProcResCode, String strMsg) {
		m_strFunc = strFunc;
		putData("func", strFunc);
		setProcessResultData(nProcResCode, strMsg);
	}

	public JSONObject getJsonParameterObject() {
		return m_jObjParam;
	}

	public void setProcessResultData(int nProcResCode, String strMsg) {
		putData("procResCode", nProcResCode);
		putData("msg", strMsg);
	}

	public void setWrapperResultData(int nWrapperResultCode, String strWrapperResultMessage) {
		m_nWrapperResultCode = nWrapperResultCode;
		m_strWrapperResultMessage = strWrapperResultMessage;
	}

	public void putResultJson(String strKey, Object objValue) {
		if (m_jObjResult == null) {
			m_jObjResult = new JSONObject();
		}
		try {
			m_jObjResult.put(strKey, objValue);
		} catch (JSONException e) {
			LogUtil.e(TAG, "putResultJson " + strKey + " : " + e.toString());
		}
	}

	private void putData(String strKey, Object objValue) {
		try {
			// org.json drops the key when the value is null, which keeps unset fields out of the
			// output.
			m_jObjData.put(strKey, objValue);
		} catch (JSONException e) {
			LogUtil.e(TAG, "putData " + strKey + " : " + e.toString());
		}
	}

	@Override
	public String toString() {
		// put again so that result stays the last key
		m_jObjData.remove("result");
		// With no result entries this puts null, so no result key is written.
		putData("result", m_jObjResult);
		return m_jObjData.toString();
	}
}
