/*
 * Collects a snapshot of device and app attributes for event reports. getInfo fills every field
 * from ActivationInfoUtil, AppVersionUtil and OriginalIdManager, then copies them into a
 * JSONObject whose keys match the field names. ActionManager sends that JSONObject as a string,
 * while EventManager stores the filled DeviceInfo instance itself. The getters return null until
 * getInfo or a setter has run.
 */
package com.ixriza.sdk.gamco.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.support.analysis.event.ActivationInfoUtil;
import com.ixriza.sdk.support.util.AppVersionUtil;

import org.json.JSONObject;

/**
 * Each getInfo call overwrites all fields with fresh values, so reusing an instance replaces the
 * previous snapshot.
 */
public class DeviceInfo {
	/**平台，写死android*/
	private String platform;
	
	/**设备id，原始deviceId*/
	private String deviceid;
	
	/**应用版本*/
	private String appversion;
	
	/**MAC地址*/
	private String mac;
	
	/**屏幕宽度*/
	private String screenwidth;
	
	/**屏幕高度*/
	private String screenheight;
	
	/**操作系统版本*/
	private String osversion;
	
	/**网络类型*/
	private String network;
	
	/**UI语言编码*/
	private String lang;
	
	/**设备型号*/
	private String devicemodel;
	
	/**应用Pacage Id*/
	private String bundleid;
	
	/**越狱判断*/
	private String jailbreak;
	
	/**运营商商名*/
	private String carrier;
	
	/**sim卡序列号*/
	private String sn;
	
	/**时区*/
	private String timezone;

	/**
	 * 获取设备信息
	 * 
	 * @param context
	 * @return JSONObject 设备信息{@link JSONObject}
	 */
	public JSONObject getInfo(Context context) {

		/** 操作系统 */
		platform = "android";
		/** 包名ID */
		bundleid = ActivationInfoUtil.getBundleID(context);
		/** 应用版本号 */
		appversion = AppVersionUtil.getAppVersion();
		// A null or empty version becomes "unknown". Every other field is stored exactly as its
		// helper returns it, null included.
		appversion = TextUtils.isEmpty(appversion) ? "unknown" : appversion;
		/** 操作系统版本号 */
		osversion = ActivationInfoUtil.getOSVersion();
		/** 设备ID，原始deviceId */
		deviceid = OriginalIdManager.getInstance().getOriginalId();
		/** 设备是否越狱 */
		jailbreak = ActivationInfoUtil.isJailbreak();
		/** 设备MAC地址 */
		mac = ActivationInfoUtil.getMACAddress(context);
		/** 设备型号 */
		devicemodel = ActivationInfoUtil.getDeviceModel();
		/** 屏幕宽度 */
		screenwidth = ActivationInfoUtil.getScreenWidth(context);
		/** 屏幕高度 */
		screenheight = ActivationInfoUtil.getScreenHeight(context);
		/** 网络类型 */
		network = ActivationInfoUtil.getNetworkType(context);
		/** 运营商名称 */
		carrier = ActivationInfoUtil.getCarrier(context);
		/** 语言编码 */
		lang = ActivationInfoUtil.getLanguage();
		/** sim卡序列号 */
		sn = ActivationInfoUtil.getSimSerialNumber();
		/** 时区 */
		timezone = ActivationInfoUtil.getTimeZone();

		// With org.json, putting a null value removes the key, so any field its helper returned as
		// null is missing from the JSON rather than present as null.
		JSONObject obj = new JSONObject();
		try {
			obj.put("platform", platform);
			obj.put("deviceid", deviceid);
			obj.put("appversion", appversion);
			obj.put("mac", mac);
			obj.put("screenwidth", screenwidth);
			obj.put("screenheight", screenheight);
			obj.put("osversion", osversion);
			obj.put("network", network);
			obj.put("lang", lang);
			obj.put("devicemodel", devicemodel);
			obj.put("bundleid", bundleid);
			obj.put("jailbreak", jailbreak);

			obj.put("carrier", carrier);
			obj.put("sn", sn);
			obj.put("timezone", timezone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Returns the value from the last getInfo or setter call on this instance.
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * The setters only change the fields. A later getInfo overwrites them, and a JSONObject
	 * already returned does not change.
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


	/**
	 * jailbreak is a String, stored as ActivationInfoUtil.isJailbreak returns it.
	 */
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

	/**
	 * The getters and setters run over all fifteen fields in the same way and are not used inside
	 * this class.
	 */
	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}


}
