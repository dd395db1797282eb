package com.ixriza.sdk.web.model;

/**
 * A pending image pick of a page: the mime type and the permission texts.
 */
public class PickImageRequest {
    private String type;
    private String requestMsg;
    private String deniedMsg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(String requestMsg) {
        this.requestMsg = requestMsg;
    }

    public String getDeniedMsg() {
        return deniedMsg;
    }

    public void setDeniedMsg(String deniedMsg) {
        this.deniedMsg = deniedMsg;
    }
}
