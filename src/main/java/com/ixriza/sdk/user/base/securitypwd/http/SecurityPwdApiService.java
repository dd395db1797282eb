package com.ixriza.sdk.user.base.securitypwd.http;

import com.ixriza.sdk.http.HttpResponse;

import d.c.a_2;
import d.c.o;

import io.reactivex.Observable;

import okhttp3.ad;

/**
 * Every call takes a prebuilt request body and hands back the unparsed HttpResponse, so each
 * caller reads the result codes itself.
 */
public interface SecurityPwdApiService {

    @o(a = "safePass/checkSafePassword")
    Observable<HttpResponse> checkSafePassword(@a_2 ad body);

    @o(a = "safePass/isNeedSpCheck")
    Observable<HttpResponse> isNeedSpCheck(@a_2 ad body);

    @o(a = "safePass/getUserSafePassStatus")
    Observable<HttpResponse> getUserSafePassStatus(@a_2 ad body);

    @o(a = "safePass/getEmailVc")
    Observable<HttpResponse> getEmailVc(@a_2 ad body);

    @o(a = "safePass/closeByEmailVc")
    Observable<HttpResponse> closeByEmailVc(@a_2 ad body);

    @o(a = "safePass/closeBySafePass")
    Observable<HttpResponse> closeBySafePass(@a_2 ad body);

    @o(a = "safePass/setUserSafePass")
    Observable<HttpResponse> setUserSafePass(@a_2 ad body);

    @o(a = "safePass/modifySafePassword")
    Observable<HttpResponse> modifySafePassword(@a_2 ad body);

}
