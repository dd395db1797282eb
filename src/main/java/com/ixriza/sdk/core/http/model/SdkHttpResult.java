package com.ixriza.sdk.core.http.model;

import com.ixriza.sdk.http.HttpResponse;

/**
 * The platform server's reply (http.HttpResponse) under the newer SDK parts' names.
 */
public class SdkHttpResult extends HttpResponse {

    public String getRtnCode() {
        return getRtncode();
    }

    public String getRtnMsg() {
        return getRtnmsg();
    }

    public String getRspData() {
        return getRspdata();
    }

    @Override
    public String toString() {
        return "{rtncode=" + getRtncode() + ", rtnmsg=" + getRtnmsg() + ", rspdata=" + getRspdata() + "}";
    }
}
