/*
 * Gathers app, device, network, locale and push-token values from several helpers and packs them
 * into one flat JSONObject keyed by the field names sent to the server. getInfo reads every value
 * afresh on each call and the class holds no state, so any instance gives the same result at the
 * same moment.
 */
package com.ixriza.sdk.support.analysis.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.SDKConstants;
import com.ixriza.sdk.support.util.AppVersionUtil;
import com.pushwoosh.PushManager;

import org.json.JSONObject;

public class DeviceInfo {
    
    public DeviceInfo() {
    	
    }
    
    public JSONObject getInfo(Context context) {
    	
    	String bundleid = ActivationInfoUtil.getBundleID(context);
    	
		String appversion = AppVersionUtil.getAppVersion();
		// An empty or null app version becomes the literal "unknown" so this key always carries
		// text; the other helper values are stored exactly as returned.
		if (TextUtils.isEmpty(appversion)) {
			appversion = "unknown";
		}
		String osversion = ActivationInfoUtil.getOSVersion();
		
		String deviceid = "";
		String originId = OriginalIdManager.getInstance().getOriginalId();
		// The original ID is upper-cased, so "ab12" is sent as "AB12"; when it is absent, deviceid
		// stays the empty string rather than null, which keeps the key present in the output.
		if (!TextUtils.isEmpty(originId)) {
			deviceid = originId.toUpperCase();
		}
		
		String ad_deviceid = "";
		String adId = OriginalIdManager.getInstance().getAdId();
		// The advertising ID follows the same rule: upper-cased when present, empty string
		// otherwise.
		if (!TextUtils.isEmpty(adId)) {
			ad_deviceid = adId.toUpperCase();
		}
		
		String androidid = ActivationInfoUtil.getAndroidID(context);
		
		String imei = ActivationInfoUtil.getImei(context);
		
		String jailbreak = ActivationInfoUtil.isJailbreak();
		
		String mac = ActivationInfoUtil.getMACAddress(context);
		
		String devicemodel = ActivationInfoUtil.getDeviceModel();
	
		String screenwidth = ActivationInfoUtil.getScreenWidth(context);
	
		String screenheight = ActivationInfoUtil.getScreenHeight(context);
		
		String networktype = ActivationInfoUtil.getNetworkType(context);
		
		String carrier = ActivationInfoUtil.getCarrier(context);
		
		String channel = GlobalManager.getInstance().getChannel();
		
		String language = ActivationInfoUtil.getLanguage();

		String sncode = ActivationInfoUtil.getSimSerialNumber();
		
		String timezone = ActivationInfoUtil.getTimeZone();
		
		String sdkVersion = SDKConstants.SDK_VERSION;
		
		String platform = "android";
        String deviceToken = PushManager.getPushToken(context);

		// Several keys differ from the local names: networktype is sent as "network", language as
		// "lang" and sncode as "sn".
		JSONObject deviceInfo = new JSONObject();
        // With org.json, putting a null value removes the key instead of storing it, so a helper
        // that returns null simply leaves its key out. If a put throws, the trace is printed and
        // the object is returned holding only the keys added before the failure.
        try {
        	deviceInfo.put("platform", platform);
        	deviceInfo.put("deviceid", deviceid);
        	deviceInfo.put("ad_deviceid", ad_deviceid);
        	deviceInfo.put("appversion", appversion);
        	deviceInfo.put("mac", mac);
        	deviceInfo.put("screenwidth", screenwidth);
        	deviceInfo.put("screenheight", screenheight);
        	deviceInfo.put("osversion", osversion);
        	deviceInfo.put("network", networktype);
        	deviceInfo.put("lang", language);
            deviceInfo.put("devicemodel", devicemodel);
            deviceInfo.put("bundleid", bundleid);
            deviceInfo.put("jailbreak", jailbreak);
            deviceInfo.put("channel", channel);
            deviceInfo.put("carrier", carrier);
            deviceInfo.put("sn", sncode);
            deviceInfo.put("imei", imei);
            deviceInfo.put("androidid", androidid);
            deviceInfo.put("timezone", timezone);
            deviceInfo.put("sdkversion", sdkVersion);
            deviceInfo.put("devicetoken", deviceToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return deviceInfo;
    }
}
