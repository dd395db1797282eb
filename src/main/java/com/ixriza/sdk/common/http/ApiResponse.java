package com.ixriza.sdk.common.http;

import com.ixriza.sdk.http.HttpResponse;

/** The platform server's reply as the older generation reads it. */
public class ApiResponse extends HttpResponse {

    public boolean isOk() {
        return RtnCodeConstants.SUCCESS.equals(getRtncode());
    }
}
