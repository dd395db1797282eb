package com.ixriza.sdk.http;

import com.ixriza.sdk.base.network.ErrorCode;

/**
 * The platform server's reply, parsed by Gson: rtncode ("SUCCESS" on success), rtnmsg and the
 * URL-encoded rspdata.
 */
public class HttpResponse {
    private String rtncode;
    private String rtnmsg;
    private String rspdata;

    public boolean isSuccess() {
        return ErrorCode.SUCCESS.equals(rtncode);
    }

    public String getRtncode() {
        return rtncode;
    }

    public String getRtnmsg() {
        return rtnmsg;
    }

    public String getRspdata() {
        return rspdata;
    }
}
