package com.ixriza.sdk.social.message;

import com.google.gson.JsonParser;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.network.RequestBuilder;
import com.ixriza.sdk.callback.social.message.OnEventNoticeUnreadMessageCountListener;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.service.RetrofitFactory;
import com.ixriza.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The player's unread event notices, asked of the game-support domain (notice/unreadCount,
 * rspdata {"count": n}). The listener set with setOnEventNoticeUnreadMessageCountListener gets
 * each count fetched, the one given to getEventNoticeUnreadMsgCount that fetch's count.
 */
public class UnreadMessageManager {

    interface NoticeApiService {
        @POST("notice/unreadCount")
        Observable<HttpResponse> unreadCount(@Body RequestBody body);
    }

    private static class Holder {
        private static final UnreadMessageManager INSTANCE = new UnreadMessageManager();
    }

    public static UnreadMessageManager getInstance() {
        return Holder.INSTANCE;
    }

    private OnEventNoticeUnreadMessageCountListener eventNoticeListener;

    private UnreadMessageManager() {
    }

    public void setOnEventNoticeUnreadMessageCountListener(OnEventNoticeUnreadMessageCountListener listener) {
        eventNoticeListener = listener;
        getEventNoticeUnreadMsgCount(null);
    }

    public void getEventNoticeUnreadMsgCount(final OnEventNoticeUnreadMessageCountListener listener) {
        String domain = UpdateChecker.getGameSupportDomain();
        if (StringUtils.isEmpty(domain)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", UserBridge.getUserId());
        params.put("gameuserid", DataBridge.getGameUserId());
        params.put("serverid", DataBridge.getServerId());
        Observable<HttpResponse> observable = RetrofitFactory.getInstance().createService(domain, NoticeApiService.class)
                .unreadCount(RequestBuilder.buildRequest(null, params));
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String rspData) {
                int count = new JsonParser().parse(rspData).getAsJsonObject().get("count").getAsInt();
                if (listener != null) {
                    listener.onUnreadMessageCountReceived(count);
                }
                if (eventNoticeListener != null && eventNoticeListener != listener) {
                    eventNoticeListener.onUnreadMessageCountReceived(count);
                }
            }
        });
    }
}
