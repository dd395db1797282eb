package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.http.service.RetrofitFactory;
import com.ixriza.sdk.im.base.common.ServerUrls;

public class AvatarApiFactory {

    /**
     * Binds the service to ServerUrls.avatarUrl through the shared RetrofitFactory instance.
     */
    public static AvatarApiService createService() {
        return RetrofitFactory.getInstance().createService(ServerUrls.avatarUrl, AvatarApiService.class);
    }
}
