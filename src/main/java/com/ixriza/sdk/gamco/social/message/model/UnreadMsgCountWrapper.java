/*
 * Carries an unread message count and a buoy: a type string, the buoy's own count and one message
 * to show with it.
 */
package com.ixriza.sdk.gamco.social.message.model;

public class UnreadMsgCountWrapper {
    /**
     * These are the known buoyType values. They are not final, so any code can reassign them.
     */
    public static String BUOY_TYPE_ISSUE = "issue";
    public static String BUOY_TYPE_GIFT = "gift";
    public static String BUOY_TYPE_EVENT = "event";

    private int msgCount;
    private String buoyType;
    private int buoyCount;
    private MessageInfo buoyMsg;

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getBuoyType() {
        return buoyType;
    }

    public void setBuoyType(String buoyType) {
        this.buoyType = buoyType;
    }

    public int getBuoyCount() {
        return buoyCount;
    }

    public void setBuoyCount(int buoyCount) {
        this.buoyCount = buoyCount;
    }

    public MessageInfo getBuoyMsg() {
        return buoyMsg;
    }

    public void setBuoyMsg(MessageInfo buoyMsg) {
        this.buoyMsg = buoyMsg;
    }
}
