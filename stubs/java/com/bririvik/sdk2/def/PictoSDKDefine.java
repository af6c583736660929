/*
 * Stand-in for the publisher SDK's definitions (the SDK is not here). There is no publisher
 * server here, so its base URL points at this machine.
 */
package com.bririvik.sdk2.def;

public class PictoSDKDefine {
	public static final String BASE_URL = "http://localhost";
}
