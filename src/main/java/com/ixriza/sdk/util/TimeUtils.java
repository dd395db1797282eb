/*
 * Formats the time elapsed since a start time in milliseconds as text in Chinese units, and gives
 * the current Unix time in seconds as a string.
 */
package com.ixriza.sdk.util;

public class TimeUtils {

    //格式化流逝的时间，返回格式化分：秒，毫秒
    public static String formatElapsedTime(long startTime) {
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time<1000){
            return time+"毫秒";
        }else if (time>=1000 && time <=60000){
            long second = time/1000;
            long millisecond = time%1000;
            return second+"秒"+millisecond+"毫秒";
        }else if (time>60000 && time<=3600000){
            long minute = time/60000;
            long second = (time%60000)/1000;
            long millisecond = time%1000;
            return minute+"分钟"+second+"秒"+millisecond+"毫秒";
        }else{
            long hour = time/3600000;
            long minute = (time%3600000)/60000;
            long second = (time%60000)/1000;
            long millisecond = time%1000;
            return hour+"小时"+minute+"分钟"+second+"秒"+millisecond+"毫秒";
        }
    }

    public static String getUnixTimestamp () {
        String unixStamp = System.currentTimeMillis() + "";
        if (unixStamp .length()<=10) {
            return unixStamp ;
        }else {
            // Keeping the first 10 digits of the 13-digit millisecond value drops the last three
            // digits, which leaves whole seconds.
            return unixStamp.substring(0, 10);
        }
    }
    
}
