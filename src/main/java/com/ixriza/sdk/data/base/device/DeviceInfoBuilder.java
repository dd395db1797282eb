/*
 * Collects app, device, network and identity values from the platform and SDK helpers and packs
 * them into one flat JSONObject of strings. ReportRequestBuilder uses this object as the base body
 * and adds per-report fields to it before signing. Every helper is called again on each build, so
 * nothing is cached in this class.
 */
package com.ixriza.sdk.data.base.device;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.event.AppVersionStore;
import com.ixriza.sdk.base.module.PushBridge;
import com.ixriza.sdk.base.util.AppUtils;
import com.ixriza.sdk.base.util.DateUtils;
import com.ixriza.sdk.base.util.DeviceInfo;
import com.ixriza.sdk.base.util.NetworkUtils;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

import org.json.JSONObject;

public class DeviceInfoBuilder {

    /**
     * Before the puts, missing identifiers become empty strings, a missing app version becomes
     * "unknown" and a null push token becomes "". This keeps the deviceid, ad_deviceid, appversion
     * and devicetoken keys in the object.
     */
    public JSONObject buildDeviceInfo(Context ctx) {
        JSONObject performanceDevice = new JSONObject();
        String bundleId = AppUtils.getPackageName(ctx);
        String appVersion = AppVersionStore.getInstance().getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "unknown";
        }
        String sys_ver = DeviceInfo.getOsVersion();
        String deviceId = IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync();
        // The SD id is uppercased, so for example "ab12-cd" is sent as "AB12-CD"; a null or empty
        // id is sent as "".
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        } else {
            deviceId = deviceId.toUpperCase();
        }
        // The Android ID read here is the value sent under the androidid key.
        String brand = DeviceInfo.getAndroidId(ctx);
        String imei = DeviceInfo.getImei(ctx);
        String adDeviceId = IxriZaIdentifier.getInstance(SdkContext.getContext()).getAdIdSync();
        if (TextUtils.isEmpty(adDeviceId)) {
            adDeviceId = "";
        } else {
            adDeviceId = adDeviceId.toUpperCase();
        }
        // The rooted state string is sent under the jailbreak key.
        String jb = DeviceInfo.isRooted();
        String mac = DeviceInfo.getWifiMacAddress(ctx);
        String mode = DeviceInfo.getDeviceModel();
        String screenWidth = DeviceInfo.getScreenWidth(ctx);
        String screenHeight = DeviceInfo.getScreenHeight(ctx);
        String wifi = NetworkUtils.getNetworkType(ctx);
        String carrier = NetworkUtils.getCarrierName(ctx);
        String chn = GameConfig.channel;
        String lan;
        lan = DeviceInfo.getLocaleTag();
        String sn = DeviceInfo.getSerialNumber(ctx);
        String tz = DateUtils.getTimeZoneName();
        String sdkVersion = SdkVersion.getVersion();

        String dtoken = PushBridge.getPushToken();
        if (dtoken == null) {
            dtoken = "";
        }

        // Android's JSONObject.put removes the key when the value is null, so any helper that
        // returns null leaves its key out of the object. If a put throws, the remaining puts are
        // skipped and the partly filled object is still returned.
        try {
            performanceDevice.put("platform", "android");
            performanceDevice.put("deviceid", deviceId);
            performanceDevice.put("ad_deviceid", adDeviceId);
            performanceDevice.put("appversion", appVersion);
            performanceDevice.put("mac", mac);
            performanceDevice.put("screenwidth", screenWidth);
            performanceDevice.put("screenheight", screenHeight);
            performanceDevice.put("osversion", sys_ver);
            performanceDevice.put("network", wifi);
            performanceDevice.put("lang", lan);
            performanceDevice.put("devicemodel", mode);
            performanceDevice.put("bundleid", bundleId);
            performanceDevice.put("jailbreak", jb);
            performanceDevice.put("channel", chn);
            performanceDevice.put("carrier", carrier);
            performanceDevice.put("sn", sn);
            performanceDevice.put("imei", imei);
            performanceDevice.put("androidid", brand);
            performanceDevice.put("timezone", tz);
            performanceDevice.put("sdkversion", sdkVersion);
            performanceDevice.put("devicetoken", dtoken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return performanceDevice;
    }

}
