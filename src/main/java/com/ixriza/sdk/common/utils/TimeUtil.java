package com.ixriza.sdk.common.utils;

import com.ixriza.sdk.util.TimeUtils;

/** Request timestamps of the older generation. */
public class TimeUtil {

    /** The current Unix time in whole seconds, as a String. */
    public static String getCurrentTimeBySecond() {
        return TimeUtils.getUnixTimestamp();
    }
}
