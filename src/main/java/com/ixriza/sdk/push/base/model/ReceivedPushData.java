/*
 * Carries one received push: its notification id, title and raw u payload, with PushInfo parsed
 * from u on first request.
 */
package com.ixriza.sdk.push.base.model;

import com.ixriza.sdk.component.util.StringUtil;

import java.util.Random;

public class ReceivedPushData {
    public int notifyId;
    public String title;
    public String u;

    public PushInfo pushInfo;

    public ReceivedPushData() {
        // A random id per instance gives each push its own notification slot and request code
        // unless setNotifyId overrides it.
        notifyId = new Random().nextInt();
    }

    public int getNotifyId() {
        return notifyId;
    }

    public PushInfo getPushInfo() {
        // Cached once built, so changing u afterwards does not refresh it.
        if (pushInfo == null && !StringUtil.isEmpty(u)) {
            pushInfo = PushInfo.fromU(u);
        }
        return pushInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getU() {
        return u;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setU(String u) {
        this.u = u;
    }
}
