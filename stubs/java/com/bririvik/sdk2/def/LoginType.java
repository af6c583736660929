/*
 * Stand-in for the publisher SDK's login types (the SDK is not here). An account type is a set
 * of flags: the guest account and the social links it has. A login result adds a marker when it
 * answers a guest-account change or restore.
 */
package com.bririvik.sdk2.def;

public class LoginType {
	public static final int GUEST = 0x01;

	public static final int CHANGE_GUEST_ACCOUNT = 0x100;
	public static final int RESTORE_GUEST_ACCOUNT = 0x200;

	public static boolean isUseChangeGuestAccount(int nType) {
		return (nType & CHANGE_GUEST_ACCOUNT) != 0;
	}

	public static boolean isUseRestoreGuestAccount(int nType) {
		return (nType & RESTORE_GUEST_ACCOUNT) != 0;
	}
}
