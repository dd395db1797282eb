package com.ixriza.sdk.gamco.constants;

/**
 * 
 * 
 * 静态配置
 *
 */
public class CfgConstants {
	/**
	 * 加密字段
	 */
	public static final String RC_ENCRYP_KEY= "YOUR_ENCRYPT_KEY";
	/**
	 * 字数限制
	 */
	public static final int LIMIT_WORDS = 500;
}
