package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.component.http.IxriZaHttp;

/**
 * ServerUrls.ucUrl is read on every call, so a changed base URL applies to the next service.
 */
public class UserBaseApiServiceFactory {
    public static UserBaseApiService getUserBaseApiService() {
        return IxriZaHttp.getApiService(ServerUrls.ucUrl, UserBaseApiService.class);
    }
}
