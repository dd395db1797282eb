package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.SocialFacade;
import com.ixriza.sdk.callback.social.message.OnCommunityUnreadMessageCountListener;
import com.ixriza.sdk.gamco.social.message.MessageCallBackManager;
import com.ixriza.sdk.gamco.social.message.MessageCallback;

/**
 * The game's entry to the community: its page and its unread-message count.
 */
public class IxriZaCommunity {

    public static void showCommunity(Activity activity) {
        SocialFacade.start(activity);
    }

    /**
     * The listener gets each unread count the community's message polling receives.
     */
    public static void setUnreadMessageListener(final OnCommunityUnreadMessageCountListener listener) {
        MessageCallBackManager.getInstance().setMessageCallback(new MessageCallback() {
            @Override
            public void onReceiveMessage(int messageCount) {
                listener.onUnreadMessageCountReceived(messageCount);
            }
        });
    }
}
