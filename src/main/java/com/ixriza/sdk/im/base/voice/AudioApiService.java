package com.ixriza.sdk.im.base.voice;

import com.ixriza.sdk.http.HttpResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service for the audio file endpoints. Both calls send appid, timestamp and sign as
 * query parameters; on upload the sign covers only appid and timestamp, never the file itself.
 */
public interface AudioApiService {

    /**
     * Upload file(audio)
     *
     * @param appId     appId
     * @param timestamp client timestamp
     * @param sign      sign calculate by params(including appId, timestamp)
     * @param file      file
     * @return response observable; on success its data carries the "fileid"
     */
    @Multipart
    @POST("file/upload")
    Observable<HttpResponse> upload(@Query("appid") String appId, @Query("timestamp") String timestamp, @Query("sign") String sign,
                 @Part MultipartBody.Part file);


    /**
     * download file(audio)
     *
     * @param appId     appId
     * @param timestamp client timestamp
     * @param fileId     file id
     * @param sign      sign calculate by params(including appId, timestamp)
     */
    @POST("file/download")
    Observable<HttpResponse> download(@Query("appid") String appId, @Query("timestamp") String timestamp,
                                         @Query("fileid") String fileId, @Query("sign") String sign);
}
