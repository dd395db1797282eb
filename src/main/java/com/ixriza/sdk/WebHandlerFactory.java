/*
 * Chooses the JavaScript bridge for a web page type: the event-notice bridge, the share bridge for
 * lottery pages, or a plain SocialJsInterface.
 */
package com.ixriza.sdk;

import com.ixriza.sdk.jsbridge.handler.EventNoticeBridge;
import com.ixriza.sdk.jsbridge.handler.ShareBridge;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.web.SocialJsInterface;
import com.ixriza.sdk.web.SocialWebPlugin;

public class WebHandlerFactory {

    /**
     * 事件通告
     */
    public static String EVENT_NOTICE_TYPE = "type_event_notice";

    /**
     * 抽奖
     */
    public static String LOTTERY_TYPE = "type_lottery";

    public static SocialWebPlugin createHandler(String type) {

        if (StringUtils.isEqual(type, EVENT_NOTICE_TYPE)) {
            return new EventNoticeBridge();
        }

        if (StringUtils.isEqual(type, LOTTERY_TYPE)) {
            return new ShareBridge();
        }

        // Unknown types and null fall back to the default interface.
        return new SocialJsInterface();
    }


}
