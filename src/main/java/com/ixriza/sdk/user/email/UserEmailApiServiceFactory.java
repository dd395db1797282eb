package com.ixriza.sdk.user.email;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.component.http.IxriZaHttp;

/**
 * ServerUrls.ucUrl is read on every call, so a changed base URL applies to the next service.
 */
public class UserEmailApiServiceFactory {
    public static UserEmailApiService getUserEmailApiService() {
        return IxriZaHttp.getApiService(ServerUrls.ucUrl, UserEmailApiService.class);
    }
}
