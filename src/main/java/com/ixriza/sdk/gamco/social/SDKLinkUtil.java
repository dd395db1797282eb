package com.ixriza.sdk.gamco.social;

import android.app.Activity;

import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.component.app.CurrentActivityHolder;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.config.ConfigManager;
import com.ixriza.sdk.gamco.config.model.GameSettingsWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a link inside the SDK: a community post or board link (the game settings' comma-separated
 * postUrlReg/boardUrlReg patterns, id in group 1) opens that screen, any other link the web page.
 */
public class SDKLinkUtil {

    public static void openSDKLink(String link) {
        Activity activity = CurrentActivityHolder.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = GlobalManager.getInstance().getGameMainActivity();
        }
        if (activity == null || link == null) {
            return;
        }
        try {
            GameSettingsWrapper.Settings settings = ConfigManager.getIntance().getSettings();
            long postId = findMatchedId(settings.getPostUrlReg(), link);
            if (postId != 0) {
                SdkActivityManager.openPostDetailsActivity(activity, postId, false, "direct");
                return;
            }
            long boardId = findMatchedId(settings.getBoardUrlReg(), link);
            if (boardId != 0) {
                SdkActivityManager.openBoardPostActivity(activity, null, boardId, "direct");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkActivityManager.openWebViewActivity(activity, link);
    }

    private static long findMatchedId(String regs, String url) {
        for (String reg : regs.split(",")) {
            Matcher m = Pattern.compile(reg).matcher(url);
            if (m.find()) {
                return Long.parseLong(m.group(1));
            }
        }
        return 0;
    }
}
