package com.ixriza.sdk.support.analysis.ad;

/**
 * Selects which branch of SDTrackSDK.trackInstall runs, one value per tracking platform.
 */
public enum PlatformType {
	//Facebook统计平台
	FACEBOOK,
	//AppsFlyer统计平台
	APPSFLYER,
	//ChartBoost统计平台
	CHARTBOOST,
	//Kochava统计平台
	KOCHAVA,
	//GoogleAdwords统计平台
	GOOGLEADWORDS
}
