package com.ixriza.sdk.user.http;

import com.ixriza.sdk.http.HttpResponse;

import d.c.a_2;
import d.c.o;

import io.reactivex.Observable;

import okhttp3.ad;

public interface UserApiService {
    @o(a = "user/loginFB")
    public Observable<HttpResponse> loginFB(@a_2 okhttp3.ad body);

    @o(a = "visitor/bindFB")
    public Observable<HttpResponse> bindFB(@a_2 okhttp3.ad body);

    @o(a = "user/regFB")
    public Observable<HttpResponse> regFB(@a_2 ad body);

    @o(a = "user/regGG")
    public Observable<HttpResponse> regGG(@a_2 ad body);

    @o(a = "user/loginGG")
    public Observable<HttpResponse> loginGG(@a_2 ad body);

    @o(a = "visitor/bindGG")
    public Observable<HttpResponse> bindGG(@a_2 ad body);

    @o(a = "user/regGGOrBind")
    public Observable<HttpResponse> regGGOrBind(@a_2 okhttp3.ad body);

    @o(a = "user/getFBAppFriends")
    public Observable<HttpResponse> getFBAppFriends(@a_2 okhttp3.ad body);

    @o(a = "user/loginHW")
    public Observable<HttpResponse> loginHW(@a_2 ad body);

    @o(a = "user/regHW")
    public Observable<HttpResponse> regHW(@a_2 ad body);

    @o(a = "visitor/bindHW")
    public Observable<HttpResponse> bindHW(@a_2 ad body);

    @o(a = "user/loginIG")
    public Observable<HttpResponse> loginIG(@a_2 ad body);

    @o(a = "user/regIG")
    public Observable<HttpResponse> regIG(@a_2 ad body);

    @o(a = "visitor/bindIG")
    public Observable<HttpResponse> bindIG(@a_2 ad body);
}
