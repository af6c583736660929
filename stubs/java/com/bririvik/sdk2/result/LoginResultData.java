/*
 * Stand-in for the publisher SDK's login result (the SDK is not here): the account type, with
 * the LoginType markers of the request that led to it.
 */
package com.bririvik.sdk2.result;

public class LoginResultData extends ResultData {
	public int m_nType = 0;

	public LoginResultData(int nProcResCode, int nReqResCode, String strMsg, int nType) {
		super(nProcResCode, nReqResCode, strMsg);
		m_nType = nType;
	}
}
