/*
 * Stand-in for the publisher SDK's request result (the SDK is not here), with two extra values.
 */
package com.bririvik.sdk2.result;

public class RequestResultData extends ResultData {
	public Object m_objExt1 = null;
	public Object m_objExt2 = null;

	public RequestResultData(int nProcResCode, int nReqResCode, String strMsg) {
		super(nProcResCode, nReqResCode, strMsg);
	}

	@Override
	public String toString() {
		return "procResCode=" + m_nProcResCode + ", reqResCode=" + m_nReqResCode + ", msg=" + m_strMsg
				+ ", ext1=" + m_objExt1 + ", ext2=" + m_objExt2;
	}
}
