/*
 * Collects a snapshot of device and app properties for analytics payloads. getInfo queries the
 * platform utilities and stores each result in the matching field. It then copies those fields
 * into a new JSONObject under lowercase keys. ActionAuditor sends that object's text, while
 * EventTracker puts the filled DeviceInfo object itself into its event map. Every getInfo call
 * overwrites all fields, so values set through the setters beforehand are replaced.
 */
package com.ixriza.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.event.AppVersionStore;
import com.ixriza.sdk.base.util.AppUtils;
import com.ixriza.sdk.base.util.DateUtils;
import com.ixriza.sdk.base.util.NetworkInfo;
import com.ixriza.sdk.component.annotation.NoObfuscate;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

import org.json.JSONObject;

@NoObfuscate
public class DeviceInfo {

    /**
     * Platform, set to "android" by getInfo
     */
    private String platform;

    /**
     * Device ID
     */
    private String deviceid;

    /**
     * App version name
     */
    private String appversion;

    /**
     * MAC address
     */
    private String mac;

    /**
     * Screen width
     */
    private String screenwidth;

    /**
     * Screen height
     */
    private String screenheight;

    /**
     * System version
     */
    private String osversion;

    /**
     * Current network type
     */
    private String network;

    /**
     * Language
     */
    private String lang;

    /**
     * Device model
     */
    private String devicemodel;

    /**
     * Package name of app
     */
    private String bundleid;

    /**
     * Whether the device is rooted
     */
    private String jailbreak;

    /**
     * Device carrier
     */
    private String carrier;

    /**
     * Device serial number
     */
    private String sn;

    /**
     * Timezone
     */
    private String timezone;

    /**
     * Fills every field and returns them as a new JSON object. The object is built from the fields
     * only after all of them are set, so it matches the field values at the moment of return.
     */
    public JSONObject getInfo(Context context) {
        this.platform = "android";
        this.bundleid = AppUtils.getPackageName(context);
        this.appversion = AppVersionStore.getInstance().getAppVersion();
        // An empty or null app version is reported as "unknown" instead of being sent blank or
        // left out.
        if(TextUtils.isEmpty(this.appversion)) {
            this.appversion = "unknown";
        }
        this.osversion = com.ixriza.sdk.base.util.DeviceInfo.getOsVersion();
        // The device ID uses the SDK-wide context from SdkContext, not the context argument that
        // the other lookups in this method use.
        this.deviceid = IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync();
        this.jailbreak = com.ixriza.sdk.base.util.DeviceInfo.isRooted();
        this.mac = com.ixriza.sdk.base.util.DeviceInfo.getWifiMacAddress(context);
        this.devicemodel = com.ixriza.sdk.base.util.DeviceInfo.getDeviceModel();
        this.screenwidth = com.ixriza.sdk.base.util.DeviceInfo.getScreenWidth(context);
        this.screenheight = com.ixriza.sdk.base.util.DeviceInfo.getScreenHeight(context);
        this.network = NetworkInfo.getNetworkType(context);
        this.carrier = NetworkInfo.getCarrierName(context);
        this.lang = com.ixriza.sdk.base.util.DeviceInfo.getLanguageCode();
        this.sn = com.ixriza.sdk.base.util.DeviceInfo.getSerialNumber(context);
        this.timezone = DateUtils.getTimeZoneName();

        // Android's JSONObject.put removes the key when the value is null. Any property that a
        // utility returns as null is therefore absent from the result, not present as null.
        JSONObject info = new JSONObject();
        try {
            info.put("platform", this.platform);
            info.put("deviceid", this.deviceid);
            info.put("appversion", this.appversion);
            info.put("mac", this.mac);
            info.put("screenwidth", this.screenwidth);
            info.put("screenheight", this.screenheight);
            info.put("osversion", this.osversion);
            info.put("network", this.network);
            info.put("lang", this.lang);
            info.put("devicemodel", this.devicemodel);
            info.put("bundleid", this.bundleid);
            info.put("jailbreak", this.jailbreak);
            info.put("carrier", this.carrier);
            info.put("sn", this.sn);
            info.put("timezone", this.timezone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Getters return the values captured by the most recent getInfo call, or null if getInfo has
     * never been called on this instance.
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Setters change only the field. JSON returned by an earlier getInfo call is a separate object
     * and is not updated, and the next getInfo call overwrites the value.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(String screenwidth) {
        this.screenwidth = screenwidth;
    }

    public String getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(String screenheight) {
        this.screenheight = screenheight;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getBundleid() {
        return bundleid;
    }

    public void setBundleid(String bundleid) {
        this.bundleid = bundleid;
    }

    public String getJailbreak() {
        return jailbreak;
    }

    public void setJailbreak(String jailbreak) {
        this.jailbreak = jailbreak;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
