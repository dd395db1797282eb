/*
 * Reports the EMUI API level by reading the system build.prop file and parsing its
 * ro.build.hw_emui_api_level property as an integer. The result is cached in the static level
 * field only when it is positive. A device without the property, or with an unparseable value,
 * returns 0 and rereads the file on each call.
 */
package com.ixriza.sdk.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 华为设备判断工具类
 *
 */
public class HuaweiUtil {

    /**
     * Cached level; 0 means it has not been found.
     */
    static int level = 0;

    public static int getEmuiLeval() {
        if (level > 0)
            return level;

        Properties prop = new Properties();
        File propFile = new File(Environment.getRootDirectory(), "build.prop");
        if (propFile != null && propFile.exists()) {
            FileInputStream propFileStream = null;
            try {
                propFileStream = new FileInputStream(propFile);
                prop.load(propFileStream);
                // Closed and nulled here, so the finally block closes the stream only when loading
                // threw.
                propFileStream.close();
                propFileStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (propFileStream != null) {
                    try {
                        propFileStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String version = "";
        if (prop.containsKey("ro.build.hw_emui_api_level")) {
            version = prop.getProperty("ro.build.hw_emui_api_level");
            try {
                // A parse failure leaves level at its prior value of 0.
                level = Integer.parseInt(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return level;
    }


}
