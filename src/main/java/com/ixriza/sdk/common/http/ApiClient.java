package com.ixriza.sdk.common.http;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.service.RetrofitFactory;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit services of the community server (game config, game user) and the support server
 * (action audit), built once through RetrofitFactory.
 */
public class ApiClient {

    public static CommunityApi getInstance() {
        return RetrofitFactory.getInstance().createService(ServerUrls.cosUrl, CommunityApi.class);
    }

    public static SupportApi getApiService() {
        return RetrofitFactory.getInstance().createService(ServerUrls.cssUrl, SupportApi.class);
    }

    public interface CommunityApi {
        @POST("app/getGameConfig")
        Observable<HttpResponse> getGameConfig(@Body RequestBody body);

        @POST("app/getGameSettings")
        Observable<HttpResponse> getGameSettings(@Body RequestBody body);

        @POST("app/getGameInfo")
        Observable<HttpResponse> getGameInfo(@Body RequestBody body);

        @POST("appuser/updateGameUser")
        Observable<HttpResponse> updateGameUser(@Body RequestBody body);
    }

    public interface SupportApi {
        @POST("user/actionaudit")
        Observable<HttpResponse> actionAudit(@Body RequestBody body);
    }
}
