package com.ixriza.sdk.device;

import com.ixriza.sdk.analytics.DeviceInfo;

/**
 * The device facts a web page asks for (analytics.DeviceInfo.getInfo) under the name the web
 * bridge uses.
 */
public class DeviceInfoCollector extends DeviceInfo {
}
