/*
 * Posts analytics reports (activation, login, going online, tutorial finish, snapshot, custom
 * events, errors and a device flag) to fixed server URLs. Each report method builds a fresh map
 * with a seconds-resolution timestamp from TimeUtil plus its own fields. It hands that map to
 * ApiHttpClient.postForAd with a CacheResponseHandler labelled for that report. The manager keeps
 * no state beyond its singleton. reportOnLine also starts follow-up work after queuing its post:
 * it stores the server ID, handles a pending push open and starts message polling, in that order.
 */
package com.ixriza.sdk.support.analysis.event;

import android.text.TextUtils;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.CacheResponseHandler;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.utils.TimeUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.social.message.MessageManager;
import com.ixriza.sdk.gamco.support.SupportManager;
import com.ixriza.sdk.support.push.PushController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventManager {
	
    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile EventManager eventManager;
    
    private static final String TAG = EventManager.class.getName();
    
    public static EventManager getInstance() {  
        // The outer null check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (eventManager == null) {
            synchronized (EventManager.class) {
                if (eventManager == null) {
                	eventManager = new EventManager();
                }  
            }  
        }
          
        return eventManager;  
    }
    
    public void reportActive() {

    	Map<String, Object> requestMap = new HashMap<>();
		String activatetime = TimeUtil.getCurrentTimeBySecond();
		requestMap.put("activatetime", activatetime);

        ApiHttpClient.getInstance().postForAd(HttpConstants.ACTIVE_URL, requestMap, new CacheResponseHandler("上报激活"));
		 
	}
	
	public void reportLogin(String userid) {

        Map<String, Object> requestMap = new HashMap<>();
		String logintime = TimeUtil.getCurrentTimeBySecond();
        requestMap.put("logintime", logintime);
        requestMap.put("userid", userid);

		ApiHttpClient.getInstance().postForAd(HttpConstants.LOGIN_URL, requestMap, new CacheResponseHandler("上报登录"));
		 
	}
	
	public void reportOnLine(String gameuserid, String serverid, String userid, String internalVersion) {
        Map<String, Object> requestMap = new HashMap<>();
        String onlinetime = TimeUtil.getCurrentTimeBySecond();
		// The online time goes under the key "logintime", the same key reportLogin uses, and
		// internalVersion is sent as "appversion".
		requestMap.put("logintime", onlinetime);
		requestMap.put("userid", userid);
		requestMap.put("serverid", serverid);
		requestMap.put("gameuserid", gameuserid);
		requestMap.put("appversion", internalVersion);

        ApiHttpClient.getInstance().postForAd(HttpConstants.ONLINE_URL, requestMap, new CacheResponseHandler("上报上线"));
		 
        //保存serverID
        LogUtil.v(TAG, "保存王国ID:" + serverid);
        // These three steps do not wait for the handler's result, so the server ID is saved, push
        // opens are handled and polling starts even when the online report fails.
        SupportManager.getInstance().updateServerId(serverid);
        //处理推送打开
        LogUtil.v(TAG, "开始处理推送打开");
        PushController.getInstance().handlePushOpen();
        //启动消息轮询
        LogUtil.v(TAG, "开始消息轮询");
        MessageManager.getInstance().startMessagePolling();
	}
	
	public void reportGuide(String gameuserid, String serverid, String userid) {

        Map<String, Object> requestMap = new HashMap<>();
		String finishtime = TimeUtil.getCurrentTimeBySecond();

        requestMap.put("finishtime", finishtime);
        requestMap.put("userid", userid);
        requestMap.put("serverid", serverid);
        requestMap.put("gameuserid", gameuserid);

        ApiHttpClient.getInstance().postForAd(HttpConstants.GUIDE_URL, requestMap, new CacheResponseHandler("上报新手引导"));
	}
	
	public void reportSnapshot(String snapshotid, String sdkversion) {

        Map<String, Object> requestMap = new HashMap<>();
		String snaptime = TimeUtil.getCurrentTimeBySecond();
        requestMap.put("snapshotid", snapshotid);
        requestMap.put("sdkversion", sdkversion);
        requestMap.put("snaptime", snaptime);
        ApiHttpClient.getInstance().postForAd(HttpConstants.SNAPSHOT_URL, requestMap, new CacheResponseHandler("上报快照"));
	}
	
	/**
	 * eventargs must not be null, because toString is called on it before anything is sent. The
	 * object travels as a JSON string, e.g. {"level":3} becomes the text {"level":3} under
	 * "eventargs".
	 */
	public void reportEvent(String eventname, JSONObject eventargs) {

        Map<String, Object> requestMap = new HashMap<>();
        String logtime = TimeUtil.getCurrentTimeBySecond();
        requestMap.put("logtime", logtime);
        requestMap.put("eventname", eventname);

        requestMap.put("eventargs", eventargs.toString());
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        // The user ID is added only when an account is signed in, so anonymous events carry no
        // "userid" key at all.
        if (!TextUtils.isEmpty(userid)) {
            requestMap.put("userid", userid);
        }

        ApiHttpClient.getInstance().postForAd(HttpConstants.EVENT_URL, requestMap, new CacheResponseHandler("上报事件"));
	}
	
	public void reportError(String errorname, String errormsg) {

        Map<String, Object> requestMap = new HashMap<>();
        String errortime = TimeUtil.getCurrentTimeBySecond();

        // The error time uses the key "logtime", the same key reportEvent uses.
        requestMap.put("logtime", errortime);
        requestMap.put("errorname", errorname);
        requestMap.put("errormsg", errormsg);
        String userId = AccountManager.getInstance().getCurrentAccountUserId();
        if (!TextUtils.isEmpty(userId)) {
            requestMap.put("userid", userId);
        }

        ApiHttpClient.getInstance().postForAd(HttpConstants.ERROR_URL, requestMap, new CacheResponseHandler("上报错误"));
	}
	
	public void reportDeviceFlag() {

        // The request map is empty; only the URL tells this report apart from the others.
        Map<String, Object> requestMap = new HashMap<>();

		ApiHttpClient.getInstance().postForAd(HttpConstants.DEVICE_FLAG_URL, requestMap, new CacheResponseHandler("上报模拟器设备信息"));
		
	}
}
