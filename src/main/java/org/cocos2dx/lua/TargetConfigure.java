/*
 * Holds per-build configuration as static fields, filled once by init from the APP_CHANNEL value
 * in the application's manifest meta-data, then read through static getters. init must run before
 * getPackageName, since that method calls through the stored activity. init matches the channel
 * string exactly against fixed names and sets the channel, platform store, beta flag, app ID and
 * encoded key for the matching branch. getBase64EncodedPublicKey decodes the encoded key through
 * reTheBullent on first use and caches the result.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TargetConfigure {
	/**
	 * Set by init; stays null until then.
	 */
	public static Cocos2dxActivity instance;
	
	/**
	 * Encoded digit-group string read lazily by getBase64EncodedPublicKey, not at init time.
	 */
	public static String s_encodeKV;
	
	/**
	 * Cache for the decoded key; null means not yet decoded.
	 */
	public static String s_base64PublicKey;
	public static boolean s_isBeta;
	public static String s_appID;
	public static String s_channel;
	public static String s_platformChannel;

	/**
	 * Raw APP_CHANNEL meta-data value, or null when the manifest has none.
	 */
	public static String s_appchannel;
	public static String s_insAppID;
	public static String s_insSecondKey;

	public static String s_fbAppID;
	public static String s_fbSecondKey;

	public static String s_twitterKey;
	public static String s_twitterSecret;

	public static String s_appsflyer;

	public static String s_kochava;
	public static String s_kochavaSecond;

	public static String s_adjust_First;

	public static String s_adwords_1_First;
	public static String s_adwords_1_Second;

	public static String s_adwords_2_First;
	public static String s_adwords_2_Second;

	public static String s_gvoice_1_First;
	public static String s_gvoice_1_Second;

	public static String s_gvoice_uae_server_info;

	public static String  s_pushwooshAppID;
	public static String  s_pushwooshProjectID;

	public static String s_appKey;
	public static String s_GooglePlayClientID;

	public static final String TARGET_CONFIGURE = "TARGET_CONFIGURE";
	
	public static String getPackageName()
	{
		// Throws NullPointerException if called before init has stored the activity.
		return instance.getPackageName();
	}

	public static boolean isBeta() {
		return s_isBeta;
	}

	public static String getAppID() {
		return s_appID;
	}
	
	public static String getChannel() {
		return s_channel;
	}

	public static String getPlatformChannel() {
		return s_platformChannel;
	}
	
	public static String getBase64EncodedPublicKey() {
		// Decodes only once, so a later change to s_encodeKV has no effect; if s_encodeKV is null
		// at that point, the empty string from reTheBullent is what gets cached.
		if (s_base64PublicKey == null) {
			s_base64PublicKey = reTheBullent(s_encodeKV);
		}
		return s_base64PublicKey;
	}

	/**
	 * Safe to call repeatedly: each call overwrites the fields chosen by the matching branch and
	 * leaves all other fields as they were.
	 */
	public static void init(Cocos2dxActivity param) {
		instance = param;
		// Channel-specific settings are selected by the APP_CHANNEL manifest meta-data
		String metaData = getMetaData(instance, "APP_CHANNEL");
		// Without the meta-data entry no field besides instance is set, so getAppChannel returns
		// null.
		if ( metaData != null )
		{
			s_appchannel = metaData;

			// compareTo == 0 is an exact, case-sensitive match; a name matching no branch only
			// sets s_appchannel.
			if ( s_appchannel.compareTo("forartest") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "googleplay";
				s_isBeta    = true;
				s_appID     = "";
				s_encodeKV  = "";
				
			} else if ( s_appchannel.compareTo("forarpublish") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "googleplay";
				s_isBeta    = false;
				s_appID     = "";
				s_encodeKV  = "";
				
			} else if ( s_appchannel.compareTo("forentest") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "googleplay";
				s_isBeta    = true;
				s_appID     = "";
				s_encodeKV  = "";

			} else if ( s_appchannel.compareTo("forenpublish") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "googleplay";
				s_isBeta    = false;
				s_appID     = "";
				s_encodeKV  = "";
				
			} else if ( s_appchannel.compareTo("forkotest") == 0 ) {
				s_channel 	= "ko_android";   
				s_platformChannel 	= "googleplay";
				s_isBeta    = true;
				s_appID     = "";
				s_encodeKV  = "";

			} else if ( s_appchannel.compareTo("forkopublish") == 0 ) {
				s_channel 	= "ko_android";   
				s_platformChannel 	= "googleplay";
				s_isBeta    = false;
				s_appID     = "";
				s_encodeKV  = "";

			} else if ( s_appchannel.compareTo("onestoreKOTest") == 0 ) {
				// Onestore branches set s_GooglePlayClientID instead of s_encodeKV, so the encoded
				// key keeps whatever it held before.
				s_channel 	= "ko_onestore";
				s_platformChannel 	= "onestore";
				s_isBeta 	= true;
				s_appID 	= "";
				s_GooglePlayClientID = "";
				
			} else if ( s_appchannel.compareTo("onestoreKOpublish") == 0 ) {
				s_channel 	= "ko_onestore";   
				s_platformChannel 	= "onestore";
				s_isBeta 	= false;
				s_appID 	= "";
				s_GooglePlayClientID = "";
				
			} else if ( s_appchannel.compareTo("amazonENTest") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "amazon";
				s_isBeta    = true;
				s_appID     = "";
				s_encodeKV  = "";

			} else if ( s_appchannel.compareTo("amazonENPublish") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "amazon";
				s_isBeta    = false;
				s_appID     = "";
				s_encodeKV  = "";
				
			}else if ( s_appchannel.compareTo("") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "";
				s_isBeta    = false;
				s_appID     = "";
				s_encodeKV  = "";
				
			}else if ( s_appchannel.compareTo("") == 0 ) {
				s_channel 	= "";
				s_platformChannel 	= "";
				s_isBeta    = true;
				s_appID     = "";
				s_encodeKV  = "";
				
			}
		}

	}
	
	/**
	 * Returns the meta-data value as a string, or null when the key is absent or the lookup fails.
	 */
	public static String getMetaData(Context ctx, String strKey)
	{
		try {
    	    ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
    	    // If the application has no meta-data bundle, metaData is null; the resulting
    	    // exception is caught below and null is returned.
    	    Object value = ai.metaData.get(strKey);
    	    if ( value != null )
    	    {
    	    	// toString lets non-string meta-data, such as an integer, come back in text form.
    	    	return value.toString();
    	    }
    	}catch(Exception exc)
    	{
    		// missing package info or meta-data yields null
    	}
		
		 return null;
	}

	public static String getInsAppID() {
		return s_insAppID;
	}

	public static String getInsSecondKey() {
		return s_insSecondKey;
	}

	public static String getFBAppID() {
		return s_fbAppID;
	}

	public static String getFBSecondKey() {
		return s_fbSecondKey;
	}

	public static String getTwitterKey() {
		return s_twitterKey;
	}

	public static String getTwitterSecret() {
		return s_twitterSecret;
	}

	public static String getAppsFlyer() {
		return s_appsflyer;
	}

	public static String getKochavaKey() {
		return s_kochava;
	}

	public static String getKochavaSecondKey() {
		return s_kochavaSecond;
	}

	public static String getAppKey() {
		return s_appKey;
	}
	
	public static String getGooglePlayClientID() {
		return s_GooglePlayClientID;
	}

	public static String getAdjust_First() {
		return s_adjust_First;
	}

	public static String getAdwords_1_First() {
		return s_adwords_1_First;
	}

	public static String getAdwords_1_Second() {
		return s_adwords_1_Second;
	}

	public static String getAdwords_2_First() {
		return s_adwords_2_First;
	}

	public static String getAdwords_2_Second() {
		return s_adwords_2_Second;
	}

	public static String getGVoice_1_First() {
		return s_gvoice_1_First;
	}
	
	public static String getGVoice_1_Second() {
		return s_gvoice_1_Second;
	}

	public static String getPushwooshAppID() {
		return s_pushwooshAppID;
	}

	public static String getPushwooshProjectID() {
		return s_pushwooshProjectID;
	}

	public static String getAppChannel() {
		return s_appchannel;
	}

	public static String getGVoice_UAE_Server_info() {
		return s_gvoice_uae_server_info;
	}
	
	// Decodes digit groups ended by a non-digit character; each group is a XOR-masked char code
	public static String reTheBullent(String kv)
	{
		// Null input yields an empty string rather than an exception.
		if ( kv == null )
			return "";
		String result = "";
		int value = 0;
		String vstr = "";
		for ( int i = 0; i < kv.length(); ++i ) {
			char c = kv.charAt(i);
			// Digits pile up in vstr until a non-digit ends the group; any non-digit character can
			// act as the separator.
			if (  c >= '0' && c <= '9' ) {
				vstr += (char)c;
			} else {
				// Two separators in a row leave vstr empty, so parseInt throws
				// NumberFormatException and the exception reaches the caller.
				value = Integer.parseInt(vstr);
				result += (char)(value ^ 11 ^ 22 ^ 17 ^ 23);
				vstr = "";
			}
		}
		// Only terminated groups count: "12a34b" gives two characters, from 12 and 34, while
		// "12a34" gives one because the trailing "34" is never parsed.
		return result;
	}

}
