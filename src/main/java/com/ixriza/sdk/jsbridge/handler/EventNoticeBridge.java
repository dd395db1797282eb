/*
 * JavaScript bridge for event-notice pages, exposed as EventNotice; its page actions come from
 * JsBridgeBase.
 */
package com.ixriza.sdk.jsbridge.handler;

import com.ixriza.sdk.WebHandlerFactory;

public class EventNoticeBridge extends JsBridgeBase {


    @Override
    public String getModuleName() {
        return WebHandlerFactory.EVENT_NOTICE_TYPE;
    }

    @Override
    public String getInterfaceName() {
        return "EventNotice";
    }
}
