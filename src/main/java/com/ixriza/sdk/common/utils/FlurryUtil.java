/*
 * Sends one named analytics event to Flurry carrying a single key-value parameter, put into a
 * fresh map on each call.
 */
package com.ixriza.sdk.common.utils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {

	
	public static void uploadEvent(String flurryEventKeyString,String flurryEventParameter1Key,String flurryEventParameter1Value){
		Map<String, String> flurryEventDataparams = new HashMap<String, String>();
		flurryEventDataparams.put(flurryEventParameter1Key, flurryEventParameter1Value);
		FlurryAgent.onEvent(flurryEventKeyString, flurryEventDataparams);
	}
}
