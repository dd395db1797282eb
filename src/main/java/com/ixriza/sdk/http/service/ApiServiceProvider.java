/*
 * Returns the shared SimpleApiService built with a fixed base URL, which each call's absolute @Url
 * replaces.
 */
package com.ixriza.sdk.http.service;

import com.ixriza.sdk.http.SimpleApiService;

public class ApiServiceProvider {
    public static SimpleApiService getSimpleApiService() {
        return RetrofitFactory.getInstance().createService("https://www.baidu.com", SimpleApiService.class);
    }
}
