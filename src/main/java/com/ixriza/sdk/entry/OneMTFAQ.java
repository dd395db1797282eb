package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.SocialManager;
import com.ixriza.sdk.callback.social.message.OnFAQUnreadMessageCountListener;
import com.ixriza.sdk.gamco.social.message.BuoyMessageCallback;
import com.ixriza.sdk.gamco.social.message.MessageCallBackManager;
import com.ixriza.sdk.gamco.social.message.model.UnreadMsgCountWrapper;

/**
 * The game's entry to the FAQ and support pages; opened without a source entrance.
 */
public class OneMTFAQ {

    public static void showFAQ(Activity activity) {
        SocialManager.getInstance().showFAQs(activity);
    }

    public static void showFAQSection(Activity activity, String sectionCode) {
        SocialManager.getInstance().showFAQSection(activity, sectionCode, "");
    }

    public static void showSingleFAQ(Activity activity, String faqId) {
        SocialManager.getInstance().showSingleFAQ(activity, faqId, "");
    }

    /**
     * The player's support issues; the game's category id is the entrance the page is opened from.
     */
    public static void showMyIssues(Activity activity, String source) {
        SocialManager.getInstance().showMyIssues(activity, source);
    }

    /**
     * The listener gets each count of unread answers to the player's issues (the "issue" buoy).
     */
    public static void setUnreadMessageListener(final OnFAQUnreadMessageCountListener listener) {
        MessageCallBackManager.getInstance().setBuoyMessageCallback(new BuoyMessageCallback() {
            @Override
            public void onReceiveBuoyMessage(String buoyType, int buoyCount) {
                if (UnreadMsgCountWrapper.BUOY_TYPE_ISSUE.equals(buoyType)) {
                    listener.onUnreadMessageCountReceived(buoyCount);
                }
            }
        });
    }
}
