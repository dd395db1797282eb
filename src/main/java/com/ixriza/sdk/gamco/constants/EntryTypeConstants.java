package com.ixriza.sdk.gamco.constants;

/**
 * 
 * @ClassName: EntryTypeConstants
 * @Description: support入口的统计常量
 *
 */
public class EntryTypeConstants {
	/**rate star的打开入口统计*/
	public static final String ENTRY_TYPE_RATESTAR = "RateStar";
	/**purchase的入口统计*/
	public static final String ENTRY_TYPE_PURCHASE = "Purchase";
}
