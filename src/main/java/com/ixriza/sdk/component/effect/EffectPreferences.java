/*
 * Opens the private SharedPreferences store named by PREFS_NAME through the application context in
 * GameConfig. Android returns the same cached instance for a given name on every call.
 */
package com.ixriza.sdk.component.effect;

import android.app.Application;
import android.content.SharedPreferences;

import com.ixriza.sdk.gamecore.GameConfig;

public class EffectPreferences {

	private static final String PREFS_NAME = "IxriZaGameSDK_Base";

	/**
	 * Must not be called before IxriZaApplication.onCreate has set GameConfig.context.
	 */
	public static SharedPreferences getPreferences() {
		return GameConfig.context.getSharedPreferences(PREFS_NAME, Application.MODE_PRIVATE);
	}

}
