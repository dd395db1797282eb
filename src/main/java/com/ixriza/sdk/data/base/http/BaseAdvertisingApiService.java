package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResponse;

import d.c.o;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Report endpoints on the advertising host. Instances come from
 * ApiServiceFactory.advertisingService(), which binds them to ServerUrls.adUrl.
 */
public interface BaseAdvertisingApiService {
    @o(a = "index.php?s=Report/launch")
    Observable<HttpResponse> reportLaunch(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/activate")
    Observable<HttpResponse> reportActivate(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/login")
    Observable<HttpResponse> reportLogin(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/online")
    Observable<HttpResponse> reportOnline(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/event")
    Observable<HttpResponse> reportEvent(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/error")
    Observable<HttpResponse> reportError(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/guide")
    Observable<HttpResponse> reportGuide(@d.c.a_2 RequestBody info);

    /**
     * AdjustTracker uses this to send the Adjust adid under ext_deviceid.
     */
    @o(a = "index.php?s=Report/channel")
    Observable<HttpResponse> reportChannel(@d.c.a_2 RequestBody info);

    @o(a = "index.php?s=Report/emulator")
    Observable<HttpResponse> reportEmulator(@d.c.a_2 RequestBody info);

    /**
     * Same Report controller as the other methods; only the action name differs.
     */
    @o(a = "index.php?s=Report/sdk_report")
    Observable<HttpResponse> reportToBigData(@d.c.a_2 RequestBody info);

}
