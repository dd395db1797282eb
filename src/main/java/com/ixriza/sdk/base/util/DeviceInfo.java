/*
 * Collects device and locale facts as plain values: OS version, language code and tag, hardware
 * identifiers, screen size, a root check, system properties and a process-limit estimate. Most
 * readers catch their own exceptions and return a fallback value such as an empty string, null,
 * "unknown", "0" or -1 instead of throwing, so callers must handle each method's own fallback.
 * Identifier reads that need phone-state access check it first through PermissionUtils. Two
 * methods run shell commands and use only the first matching line of output.
 */
package com.ixriza.sdk.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 获取设备信息
 */
public class DeviceInfo {
    /**
     * 未知的值
     */
    public static final int NO_VALUE = -1;

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取两个字符的缩写,例如:zh: 中文
     */
    public static String getLanguageCode() {
        // The system Resources locale is tried first, using the first entry of the locale list on
        // API 24 and up. The JVM display default is used only if that throws or yields an empty
        // language.
        String language = null;
        try {
            Locale platformLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                platformLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                platformLocale = Resources.getSystem().getConfiguration().locale;
            }
            language = platformLocale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(language)) {
            try {
                Locale defaultLocale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    defaultLocale = java.util.Locale.getDefault(Locale.Category.DISPLAY);
                } else {
                    defaultLocale = java.util.Locale.getDefault();
                }
                language = defaultLocale.getLanguage();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        // Null only when both sources failed to produce a language.
        if (language == null) {
            return null;
        }

        // Java reports Indonesian with the legacy code "in", which is mapped to "id" here; a
        // device set to Indonesian therefore returns "id".
        if (language.equals("in")) {
            return "id";
        } else {
            return language;
        }
    }

    /**
     * 获取语言标签 比如 zh-TW en
     */
    public static String getLocaleTag() {
        // Unlike getLanguageCode, this falls back to the JVM default only when reading the system
        // locale throws, not when the language comes back empty.
        Locale locale = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = java.util.Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                locale = java.util.Locale.getDefault();
            }
        }

        if (null == locale) {
            return "";
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Chinese with country TW, MO, SG or HK becomes "zh-TW". Every other locale returns its
        // bare language code with no country, so zh_CN gives "zh" and en_US gives "en".
        if (language.equals("zh") && (
                country.equals("TW") || country.equals("MO") || country.equals("SG") || country.equals("HK")
        )) {
            language = language + "-" + "TW";
        }

        if (language.equals("in")) {
            language = "id";
        }
        return language;
    }

    /**
     * Returns the hardware serial number, or "unknown" on API 28+ without the permission.
     */
    public static String getSerialNumber(Context context) {
        // From API 28 the serial comes from Build.getSerial, which throws SecurityException
        // without permission. The result stays "unknown" if the permission check fails or the call
        // throws, while older versions read the Build.SERIAL field directly.
        if (Build.VERSION.SDK_INT >= 28) {
            String serial = "unknown";
            if (PermissionUtils.hasPhoneStatePermission(context)) {
                try {
                    serial = Build.getSerial();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            return serial;
        } else {
            return android.os.Build.SERIAL;
        }
    }

    /**
     * 唯一识别码
     */
    public static String getAndroidId(Context context) {
        // Read from secure settings, with no permission check and no exception handling.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取IMEI
     *
     * @param context 上下文
     */
    public static String getImei(Context context) {
        // Empty when the permission check fails or the lookup throws; otherwise whatever
        // getDeviceId returns.
        String deviceId = "";
        try {
            if (PermissionUtils.hasPhoneStatePermission(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Returns the MAC address of the current Wi-Fi connection.
     *
     * @return mac address or empty string
     */
    public static String getWifiMacAddress(Context context) {
        // Any exception, such as a missing Wi-Fi service, gives an empty string. Otherwise
        // getMacAddress's value is returned as is.
        String macAddress = "";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * 取手机的网卡MAC地址
     * @return mac
     */
    private static String getWlanMacAddress() {
        // Scans the network interfaces for one named wlan0 and formats its hardware address.
        // Returns null when there is no such interface, it has no address, or enumeration throws.
        try {
            final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                final NetworkInterface nif = interfaces.nextElement();
                if ("wlan0".equals(nif.getName())) {
                    final byte[] macArray = nif.getHardwareAddress();

                    if (macArray != null && macArray.length != 0) {
                        StringBuilder mac = new StringBuilder();
                        for (byte b : macArray) {
                            // Each byte becomes two lowercase hex digits and a colon, with %x
                            // treating a Byte as unsigned. The trailing colon is then removed, so
                            // six bytes give a 17-character string.
                            mac.append(String.format("%02x:", b));
                        }

                        if (mac.length() > 0) {
                            mac.deleteCharAt(mac.length() - 1);
                        }
                        return mac.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取宽
     */
    public static String getScreenWidth(Context context) {
        // Returns the default display's pixel width as a decimal string, or an empty string if
        // anything throws.
        String ScreenWidth = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            ScreenWidth = "" + dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ScreenWidth;
    }

    /**
     * 获取长
     * */
    public static String getScreenHeight(Context context) {
        // Returns the default display's pixel height as a decimal string, or an empty string if
        // anything throws.
        String screenHeight = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            screenHeight = "" + dm.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * check if the device is rooted.
     *
     * @return 0 if not; 1 if it is.
     */
    public static String isRooted() {
        // Returns "1" at the first listed directory that contains a file named su, otherwise "0".
        // The result is a string, not a boolean.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file != null && file.exists()) {
                    return "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Get the system property
     */
    public static String getSystemProperty(String key) {
        BufferedReader reader = null;
        String line = null;
        Process p = null;
        try {
            // The key is appended to the getprop command, and only the first output line is
            // returned. The result is null if the command or the read throws, and the process is
            // destroyed in every case.
            p = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
            return line;
        } catch (Exception e) {
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Android 系统下设备最大线程数获取，内部估算，根据app的ulimit -a linux 命令获取，并且默认是这个值的2倍
     */
    public static long getRecommendedMaxProcessesDoubled() {
        // A -1 from getMaxProcesses is passed through unchanged. Otherwise the limit is doubled,
        // so 4096 becomes 8192.
        final long maxProcesses = getMaxProcesses();
        if (maxProcesses == -1) {
            return -1;
        }
        return 2 * maxProcesses;
    }

    public static long getMaxProcesses() {
        InputStream is = null;
        try {
            // Runs ulimit -a and takes the first line starting with "-u". The text after its first
            // colon is trimmed and parsed, so a line "-u: 13000" gives 13000.
            final Process p = Runtime.getRuntime().exec(new String[]{"ulimit", "-a"});
            is = p.getInputStream();
            final BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("-u")) {
                    String[] tokens = line.split(":");
                    if (tokens != null && tokens.length > 1) {
                        long maxProcesses = Long.parseLong(tokens[1].trim());
                        Log.e("acme", "getMaxProcesses: " + maxProcesses);
                        return maxProcesses;
                    }

                    // A "-u" line without a colon ends the scan with -1. A non-numeric value
                    // throws NumberFormatException, which the catch also turns into -1.
                    break;
                }
            }
            br.close();
        } catch (Exception io) {
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // do nothing.
                }
            }
        }
        // -1 also results when no line starts with "-u".
        return -1;
    }

    public static String getPlatformName() {
        return "android";
    }

}
