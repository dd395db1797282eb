package com.ixriza.sdk.common.global;

/**
 * The constants of SDK .
 * 
 */
public class SDKConstants {

	public static final String MD5_ENCRYP_PRE = "YOUR_MD5_PREFIX_SALT";
	public static final String MD5_ENCRYP_LATE = "YOUR_MD5_SUFFIX_SALT";
	/** The SDK platform. */
	public static final String SDK_PLATFORM = "android";

	/** The SDK version. */
	public static String SDK_VERSION;

	/**
	 * Not final and not set here, so it stays null until some code assigns it.
	 */
	public static String PUBLISH_DATE;

}
