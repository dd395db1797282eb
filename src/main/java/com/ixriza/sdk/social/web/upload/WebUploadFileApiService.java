package com.ixriza.sdk.social.web.upload;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Multipart upload of a page's image to the address the page gives: the image part ("media") and,
 * when the page sends one, its JSON part ("params").
 */
public interface WebUploadFileApiService {

    @Multipart
    @POST
    Observable<SdkHttpResult> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<SdkHttpResult> uploadFile(@Url String url, @Part("params") RequestBody params, @Part MultipartBody.Part file);
}
