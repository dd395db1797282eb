package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.http.HttpResponse;

import d.c.l;
import d.c.o;
import d.c.q;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Endpoints are relative to the base address chosen in AvatarApiFactory; every call returns an
 * Observable carrying the raw HttpResponse.
 */
public interface AvatarApiService {
    // 获取冻结状态
    @o(a = "avatar/getFrozenTime")
    Observable<HttpResponse> getFrozenTime(@d.c.a_2 RequestBody requestBody);

    // 上传头像
    @l
    @o(a = "avatar/upload")
    Observable<HttpResponse> uploadFile(@q(a = "request") RequestBody requestBody, @q MultipartBody.Part filePart);

    // 提交头像
    @o(a = "avatar/submit")
    Observable<HttpResponse> submitAvatar(@d.c.a_2 RequestBody requestBody);

    // 举报头像
    @o(a = "avatar/report")
    Observable<HttpResponse> reportAvatar(@d.c.a_2 RequestBody requestBody);
}
