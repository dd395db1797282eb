/*
 * Creates a UserApiService whose relative paths resolve against ServerUrls.ucUrl, using the shared
 * RetrofitFactory singleton.
 */
package com.ixriza.sdk.user.http;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.http.service.RetrofitFactory;

public class UserApiProvider {

    public static UserApiService getService() {
        return RetrofitFactory.getInstance().createService(ServerUrls.ucUrl, UserApiService.class);
    }
}
