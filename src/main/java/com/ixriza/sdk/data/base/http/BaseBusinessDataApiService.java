package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResponse;

import d.c.o;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * The single report endpoint, created against ServerUrls.reportUrl by
 * ApiServiceFactory.businessDataService().
 */
public interface BaseBusinessDataApiService {
    @o(a = "report")
    Observable<HttpResponse> dateReport(@d.c.a_2 RequestBody info);

}
