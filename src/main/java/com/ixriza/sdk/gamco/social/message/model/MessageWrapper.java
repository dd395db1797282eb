/*
 * Holds one page of message data for the paging base type: getList returns the list set from
 * outside, and isEnd turns the integer end flag into a boolean. A nested holder keeps messages and
 * announcements apart, next to a total message count.
 */
package com.ixriza.sdk.gamco.social.message.model;

import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;

import java.util.List;

public class MessageWrapper extends PageDataWrapper<Object> {

    /**
     * Non-static inner class, so each instance belongs to an enclosing MessageWrapper.
     */
    public class MessageListInfo {
        private List<MessageInfo> messageList;
        private List<MessageInfo> announcementList;

        public List<MessageInfo> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<MessageInfo> messageList) {
            this.messageList = messageList;
        }

        public List<MessageInfo> getAnnouncementList() {
            return announcementList;
        }

        public void setAnnouncementList(List<MessageInfo> announcementList) {
            this.announcementList = announcementList;
        }
    }

    private MessageListInfo msgList;
    private int msgCount;
    private List<Object> list;
    private int isEnd;

    public MessageListInfo getMsgList() {
        return msgList;
    }

    public void setMsgList(MessageListInfo msgList) {
        this.msgList = msgList;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public List<Object> getList() {
        return list;
    }

    @Override
    public boolean isEnd() {
        // Only the exact value 1 marks the last page, so 0, 2 or any other value means more pages
        // may follow.
        return isEnd == 1;
    }
}
