/*
 * Wraps three avatar endpoints of the AvatarApiFactory service. Each method puts its arguments in
 * a parameter map and turns that map into a request body with RequestBuilder. It then hands the
 * resulting Observable to RequestManager with the caller's subscriber, so results arrive only
 * through that callback.
 */
package com.ixriza.sdk.avatar.request;

import com.ixriza.sdk.avatar.http.AvatarApiFactory;
import com.ixriza.sdk.avatar.http.RequestBuilder;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AvatarRequests {

    public static void submitPicture(String filePath, HttpResultSubscriber callback) {
        Map<String, Object> params = new HashMap<>();
        // The path string is sent under the picture key; the file itself is not read here.
        params.put("picture", filePath);
        Observable<HttpResponse> observable = AvatarApiFactory.createService().submitAvatar(RequestBuilder.buildRequestBody(params));
        RequestManager.getInstance().request(observable, callback);
    }

    public static void reportAvatar(String fileId, HttpResultSubscriber callback) {
        Map<String, Object> params = new HashMap<>();
        // The fileId argument is sent under the avatarUrl key.
        params.put("avatarUrl", fileId);
        Observable<HttpResponse> observable = AvatarApiFactory.createService().reportAvatar(RequestBuilder.buildRequestBody(params));
        RequestManager.getInstance().request(observable, callback);
    }

    public static void getFrozenTime(HttpResultSubscriber callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty parameter map.
        Observable<HttpResponse> observable = AvatarApiFactory.createService().getFrozenTime(RequestBuilder.buildRequestBody(params));
        RequestManager.getInstance().request(observable, callback);
    }
}
