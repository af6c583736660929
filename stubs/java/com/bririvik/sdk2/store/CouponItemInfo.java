/*
 * Stand-in for the publisher SDK's coupon item (the SDK is not here).
 */
package com.bririvik.sdk2.store;

public class CouponItemInfo {
	public String m_strCode;
	public int m_nCount;

	public CouponItemInfo(String strCode, int nCount) {
		m_strCode = strCode;
		m_nCount = nCount;
	}
}
