/*
 * Sends a URL to a native post or board page when it matches a configured pattern, and otherwise
 * to the SDK web view. Post patterns are tried before board patterns.
 */
package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.gameconfig.UpdateChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter {

    public static void routeUrl(String url){
        Activity activity = SdkContext.getCurrentActivity();
        try {
            // Both settings hold comma-separated regexes. Any exception, such as missing settings
            // or a non-numeric capture, falls through to the web view.
            String[] postRegArr = UpdateChecker.getSettings().getPostUrlReg().split(",");
            String[] boardRegArr = UpdateChecker.getSettings().getBoardUrlReg().split(",");
            long postId = findMatchedId(postRegArr, url);
            if(postId != 0){
                SocialManager.getInstance().showPostDetails(activity, postId, false, "direct");
                return;
            }
            long boardId = findMatchedId(boardRegArr, url);
            if(boardId != 0){
                SocialManager.getInstance().showBoardPost(activity, null, boardId, "direct");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        SocialWebLauncher.openWebView(activity, url);
    }


    /**
     * Returns group 1 of the first pattern that finds a match, parsed as a long, or 0 if none
     * match. For example, with pattern post/(\d+) and URL .../post/42 the result is 42.
     */
    private static long findMatchedId(String[] regs, String url){
        for (int i = 0; i < regs.length; i++) {
            Pattern p = Pattern.compile(regs[i]);
            Matcher m = p.matcher(url);
            if (m.find()){
                return Long.parseLong(m.group(1));
            }
        }
        return 0;
    }

}
