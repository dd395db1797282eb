/*
 * Holds the database file name, a database directory chosen from ConfigConstants.MODE once when
 * the class loads, and the string keys for SharedPreferences entries together with integer
 * login-behavior codes.
 */
package com.ixriza.sdk.gamco.constants;

import com.ixriza.sdk.common.global.ConfigConstants;

/**
 * 
 * 
 * 持久化数据配置常量
 *
 */
public class PersistenceConstants {
	/** 数据库名 */
	public static final String DBNAME = "ixriza.db";
	/**数据库文件保存路径*/
	public static String DBPATH = null;
	static {
		// MODE 2 selects the beta directory and MODE 1 the debug directory; any other value falls
		// through to "/Gamco/db". For example, MODE 0 gives "/Gamco/db". DBPATH is public and not
		// final, so code elsewhere can still reassign it after this block runs.
		if(ConfigConstants.MODE == 2) {
			DBPATH = "/GamcoBeta/db";
		} else if(ConfigConstants.MODE == 1) {
			DBPATH = "/GamcoDebug/db";
		} else {
			DBPATH = "/Gamco/db";
		}
	}

	/* ==================== SharedPreferences Key Start ==================== */
	/** 上次登录的账号信息 */
	public static final String SP_KEY_LAST_ACCOUNT_INFO = "last_account_info";
	/** 上次登录的login_behavior */
	public static final String SP_KEY_LAST_LOGIN_BEHAVIOR = "last_login_behavior";
	/** myissues数据key */
	public static final String SP_KEY_MYISSUES = "myissues";
	/** screenshot tip提示次数 */
	public static final String SP_KEY_SCREENSHOT_TIPINDEX = "screenshot_tipindex";
	/** video tip提示次数 */
	public static final String SP_KEY_VIDEO_TIPINDEX = "video_tipindex";
	
	/**
	 * Three distinct integer codes, 1 to 3, one per login kind; a stored value outside that range
	 * matches none of them.
	 */
	public static final int BEHAVIOR_FACEBOOK = 1;
	public static final int BEHAVIOR_EMAIL = 2;
	public static final int BEHAVIOR_GOOGLEPLUS = 3;
	
	/**
	 * Two separate key strings for the yes and no auto-login entries, kept apart from
	 * SP_KEY_IS_AUTO_LOGIN below.
	 */
	public static final String SP_KEY_AUTO_LOGIN_YES = "autologin_yes";
	public static final String SP_KEY_AUTO_LOGIN_NO = "autologin_no";

	/** 是否已经上报deviceid */
	public static final String SP_KEY_IS_REPORT_DEVICEID = "is_reportdeviceid";
	/** 是否是自动登录 */
	public static final String SP_KEY_IS_AUTO_LOGIN = "is_autologin";
	/** DeviceID key */
	public static final String SP_KEY_DEVICE_ID = "deviceid_info";
	
	/**
	 * Keys for the promoted graphic and main deletion entries.
	 */
	public static final String SP_KEY_PROMOTED_DELETE_GRAPHIC = "promoted_delete_graphic";
	public static final String SP_KEY_PROMOTED_DELETE_MAIN = "promoted_delete_main";
	
	/** 帮助列表更新时间 */
	public static final String SP_KEY_FAQ_UPDATE_TIMESTAMP = "faq_update_timestamp";
	
	/** support数据key前缀 */
	public static final String SP_KEY_SUPPORT_PREFIX = "support";
	/* ==================== SharedPreferences Key End ==================== */
}
