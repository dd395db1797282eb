/*
 * Creates the Retrofit services for the base user API and the security password API through
 * RetrofitFactory, both against ServerUrls.ucUrl, asking the factory again on every call.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.http.service.RetrofitFactory;
import com.ixriza.sdk.user.base.securitypwd.http.SecurityPwdApiService;

public class UserApiServices {
    public static BaseUserApiService getBaseUserApi() {
        return RetrofitFactory.getInstance().createService(ServerUrls.ucUrl, BaseUserApiService.class);
    }

    public static SecurityPwdApiService getSecurityPwdApi() {
        return RetrofitFactory.getInstance().createService(ServerUrls.ucUrl, SecurityPwdApiService.class);
    }
}
