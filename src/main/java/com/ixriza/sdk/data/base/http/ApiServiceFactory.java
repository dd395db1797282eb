/*
 * Hands out Retrofit service interfaces from the shared RetrofitFactory. The ad and report API is
 * bound to ServerUrls.adUrl, and the business data API is bound to ServerUrls.reportUrl.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.http.service.RetrofitFactory;

public class ApiServiceFactory {

    public static BaseAdvertisingApiService advertisingService() {
        return RetrofitFactory.getInstance().createService(
                ServerUrls.adUrl,
                BaseAdvertisingApiService.class
        );
    }


    public static BaseBusinessDataApiService businessDataService() {
        return RetrofitFactory.getInstance().createService(
                ServerUrls.reportUrl,
                BaseBusinessDataApiService.class
        );
    }

}
