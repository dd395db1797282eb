/*
 * Mutable wrapper around one PushMessage; the held message can be read or replaced after
 * construction, and the field is package-visible.
 */
package com.ixriza.sdk.push.model;

import com.ixriza.sdk.push.bean.PushMessage;

public class PushInfoHolder {

    PushMessage pushInfo;

    public PushInfoHolder(PushMessage pushInfo) {
        this.pushInfo = pushInfo;
    }

    public PushMessage getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushMessage pushInfo) {
        this.pushInfo = pushInfo;
    }
}
