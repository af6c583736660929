/*
 * Stand-in for the publisher SDK's result (the SDK is not here): the codes and message of an
 * answer. 1 means success for both codes.
 */
package com.bririvik.sdk2.result;

public class ResultData {
	public int m_nProcResCode = 0;
	public int m_nReqResCode = 0;
	public int m_nIabResCode = 0;
	public String m_strMsg = null;

	public ResultData(int nProcResCode, int nReqResCode, String strMsg) {
		m_nProcResCode = nProcResCode;
		m_nReqResCode = nReqResCode;
		m_strMsg = strMsg;
	}
}
