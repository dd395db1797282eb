/*
 * Helpers for push handling. They sort a push action string into social or IM actions, and detect
 * the device brand or a Huawei EMUI system by reading a system property through the getprop shell
 * command.
 */
package com.ixriza.sdk.push.base;

import android.os.Build;
import android.text.TextUtils;

import com.ixriza.sdk.component.logger.IxriZaLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PushUtil {
    public static String ACTION_GAME_INFO_CENTER = "GameInfoCenter";
    public static String ACTION_GAME_EVENT_CENTER = "GameEventCenter";
    public static String ACTION_GAME_MALL = "GameMall";
    public static String ACTION_GAME_MAIL_LIST = "GameMailList";
    public static String ACTION_SUPPORT_POST_DETAIL = "SupportPostDetail";
    public static String ACTION_QUESTION_ISSUE_DETAIL = "QuestionIssueDetail";
    public static String ACTION_QUESTION_PENDING_DETAIL = "QuestionPendingDetail";
    public static String ACTION_IM = "IM";
    /**
     * IM is kept out of this list; isIMAction checks it on its own.
     */
    public static String[] SOCIAL_ACTIONS = new String[] {
        ACTION_GAME_INFO_CENTER,
        ACTION_GAME_EVENT_CENTER,
        ACTION_GAME_MALL,
        ACTION_GAME_MAIL_LIST,
        ACTION_SUPPORT_POST_DETAIL,
        ACTION_QUESTION_ISSUE_DETAIL,
        ACTION_QUESTION_PENDING_DETAIL,
    };

    /**
     * Linear scan with exact, case-sensitive matching; a null action matches nothing and returns
     * false.
     */
    public static boolean isSocialAction(String action) {
        for(String socialAction:SOCIAL_ACTIONS) {
            if (socialAction.equals(action)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIMAction(String action) {
        return ACTION_IM.equals(action);
    }

    public static boolean isLeEco() {
        return TextUtils.equals(Build.BRAND, "LeEco");
    }

    public static boolean isHuaWeiEmui() {
        // Any non-empty value counts as EMUI; a missing property reads back as empty or null, and
        // both give false.
        String emuiLevel = getSystemProperty("ro.build.hw_emui_api_level");
        return !TextUtils.isEmpty(emuiLevel);
    }

    public static String getSystemProperty(String key) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Runs getprop as a child process and keeps only the first line of its output; any
            // failure is logged and gives null.
            p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            IxriZaLogger.logError(ex);
            return null;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    IxriZaLogger.logError(e);
                }
            }
            if(p != null) {
                try {
                    p.getOutputStream().close();
                    p.getErrorStream().close();
                } catch (Exception e) {
                    IxriZaLogger.logError(e);
                }
                p.destroy();
            }
        }
        return line;
    }

}
