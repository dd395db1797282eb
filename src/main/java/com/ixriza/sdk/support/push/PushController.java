/*
 * Drives the SDK's push flow. initPush fetches a GCM token off the main thread, then starts
 * Pushwoosh on the main thread and registers for notifications. The token stays in this singleton,
 * where checkPushToken and getPushToken serve it to PushHelper for server registration. Launch
 * intents pass through checkMessage, which caches a received payload via CacheManager and strips
 * the handled extra. Later, handlePushOpen reads that cached payload, opens the support post it
 * links to, reports the open to the server and clears the cache.
 */
package com.ixriza.sdk.support.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.common.utils.TimeUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.common.util.SPUtil;
import com.ixriza.sdk.gamco.event.ActionManager;
import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.PushManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 推送流程控制类
 */
public class PushController {

    /**
     * Pushwoosh application code given to initPush; null until then.
     */
    private String mApplicationId = null;

    /**
     * Used both for the GCM token request and for the Pushwoosh init; checkPushToken reads it too,
     * so it relies on initPush having run first.
     */
    private String mProjectId = null;

    /**
     * Token from InstanceID, written from background threads; it stays null if the fetch throws
     * IOException.
     */
    private String mPushToken = null;

    /**
     * Brings results of the blocking token fetches back to the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only logs pushes delivered while registered; unlike doMessageReceive it does not cache them.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            //"pw_data_json_string" contains JSON payload of push notification.
            showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    private CacheManager cacheManager = new CacheManager();

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class SingleTonHolder {
        private static PushController instance = new PushController();
    }

    private PushController() {

    }

    public static PushController getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * The token fetch runs on a new thread because InstanceID.getToken blocks on network I/O. Only
     * after it returns is Pushwoosh initialized and registration requested on the main thread. If
     * it throws IOException, this call never initializes Pushwoosh.
     */
    public void initPush(final Activity activity, String applicationId, String projectId) {
        mApplicationId = applicationId;
        mProjectId = projectId;
        new Thread() {
            @Override
            public void run() {
                super.run();
                final InstanceID instanceID = InstanceID.getInstance(activity);
                try {
                    mPushToken = instanceID.getToken(mProjectId, "GCM", null);
                    LogUtil.v("PushToken", mPushToken);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PushManager.initializePushManager(activity, mApplicationId, mProjectId);
                            PushManager pushManager = PushManager.getInstance(activity);
                            // A startup failure is logged and registration still goes ahead.
                            try {
                                pushManager.onStartup(activity);
                            } catch (Exception e) {
                                if (e != null) {
                                    e.printStackTrace();
                                }
                            }
                            //Register for push!
                            pushManager.registerForPushNotifications();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Fetches a token only when none is held, then runs the callback on the main thread. If a
     * token already exists, or the fetch throws IOException, the callback is never invoked.
     */
    public void checkPushToken(final OnGetTokenCallBack onGetTokenCallBack) {
        if (TextUtils.isEmpty(mPushToken)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    InstanceID instanceID = InstanceID.getInstance(Global.appContext);
                    try {
                        mPushToken = instanceID.getToken(mProjectId, "GCM", null);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onGetTokenCallBack != null) {
                                    onGetTokenCallBack.onGetSuccess();
                                }
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Listens for the package-scoped push action and accepts only broadcasts from senders holding
     * the package's C2D_MESSAGE permission.
     */
    public void registerReceivers(Activity activity) {
        IntentFilter intentFilter = new IntentFilter(activity.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        //Register receiver for push notifications
        activity.registerReceiver(mReceiver, intentFilter, activity.getPackageName() + ".permission.C2D_MESSAGE", null);
    }

    public void unregisterReceivers(Activity activity) {
        //Unregister receivers
        try {
            activity.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            //pass
        }
    }

    /**
     * Extras are checked in a fixed order and only the first match is handled; only
     * PUSH_RECEIVE_EVENT does more than log. The activity's own intent is then cleared of that
     * extra, so a recreated activity does not handle the same event again.
     */
    public void checkMessage(Intent intent, Activity activity) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                doMessageReceive(activity, intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register push");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister push");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register push error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister push error");
            }

            resetIntentValues(activity);
        }
    }

    /**
     * Caches the raw payload so that handlePushOpen can act on it later.
     */
    public void doMessageReceive(Activity activity, String messageInfo) {
        IxriZaSocial.release();

        showMessage("push message is " + messageInfo);
        cacheManager.saveMessageInfo(activity.getApplicationContext(), messageInfo);
    }

    /**
     * Expects the "u" field to be a JSON string holding a "msginfo" object. For example,
     * {"u":"{\"msginfo\":{\"id\":3}}"} yields {"id":3}. Returns null when any step fails to parse.
     */
    public String purseMessageInfo(String message) {
        String s = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            String u = jsonObject.getString("u");
            JSONObject messgeInfo = new JSONObject(u).getJSONObject("msginfo");
            s = messgeInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Removes only the first matching extra, checked in the same order as checkMessage, then sets
     * the intent back on the activity; a null activity is ignored.
     */
    private void resetIntentValues(Activity activity) {
        if (null != activity) {
            Intent mainAppIntent = activity.getIntent();

            if (null != mainAppIntent) {
                if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
                    mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
                } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
                    mainAppIntent.removeExtra("REGISTER_EVENT");
                } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
                    mainAppIntent.removeExtra("UNREGISTER_EVENT");
                } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
                    mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
                } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                    mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
                }

                activity.setIntent(mainAppIntent);
            }
        }
    }

    private void showMessage(String message) {
        LogUtil.v("PushReceiver", message);
    }

    public String getPushToken() {
        return mPushToken;
    }

    /**
     * Consumes the cached payload. The "custom" link inside the "u" JSON string is split into an
     * action and a data JSON, and a SupportPostDetail action opens the support chat for the data's
     * id and reports the visit. Parse errors are logged and skipped, and so is a link without "&",
     * which makes getAction's substring throw.
     */
    public void handlePushOpen() {
        String pushMessageInfo = cacheManager.getMessageInfo();
        if (!TextUtils.isEmpty(pushMessageInfo)) {
            try {
                String u = new JSONObject(pushMessageInfo).getString("u");
                String openLink = new JSONObject(u).getString("custom");
                if (!TextUtils.isEmpty(openLink)) {
                    String action = getAction(openLink);
                    String data = getData(openLink);
                    int tipId = new JSONObject(data).getInt("id");
                    if (action.equals("SupportPostDetail")) {
                        IxriZaSocial.release();
                        SdkActivityManager.openChatCSActivity(GlobalManager.getInstance().getGameMainActivity(), tipId);
                        ActionManager.getInstance().reportIssueVisit(tipId, "Push");
                    }
                }

            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }
            // The open is reported and the cache emptied even when parsing failed, so the same
            // payload is not handled twice.
            reportPushOpen(Global.appContext, pushMessageInfo);
            // This is the key CacheManager writes; the empty string makes the next call do
            // nothing.
            SPUtil.putStringToSP(Global.appContext, "PushMessageInfo", "");
        }
    }

    /**
     * Sends the report only once OriginalIdManager has loaded the device id. msginfo comes from
     * purseMessageInfo and is null if the payload lacks it. The user id is added only when a last
     * logged-in account is stored.
     */
    public void reportPushOpen(final Context context, final String messageInfo) {
        if (!TextUtils.isEmpty(messageInfo)) {
            OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {

                @Override
                public void onLoadComplete(String originalId) {
                    String msgInfo = purseMessageInfo(messageInfo);

                    Map<String, Object> requestMap = new HashMap<>();

                    TimeUtil.getCurrentTimeBySecond();

                    String deviceId = OriginalIdManager.getInstance().getOriginalId();

                    AccountInfo laseAccount = SPUtil.getLastLoginAccountFromSp(context);
                    if (laseAccount != null) {
                        requestMap.put("userid", laseAccount.getUserid());
                    }

                    requestMap.put("deviceid", deviceId);
                    requestMap.put("devicetoken", PushManager.getPushToken(context));
                    requestMap.put("msginfo", msgInfo);
                    ApiHttpClient.getInstance().postForPush(HttpConstants.MESSAGE_OPEN, requestMap, new SimpleResponseHandler("上报打开推送"));
                }
            });
        }
    }

    /**
     * Takes the text between the first "=" and the first "&". For example,
     * act=SupportPostDetail&data={"id":7} gives SupportPostDetail. A link without "&" makes
     * substring throw.
     */
    public String getAction(String link) {
        int firstIndex = link.indexOf("=") + 1;
        int lastIndex = link.indexOf("&");
        String action = link.substring(firstIndex, lastIndex);
        return action;
    }

    /**
     * Returns everything after the first "data" plus five characters, e.g. {"id":7} for the link
     * in getAction's example.
     */
    public String getData(String link) {
        int firstIndex = link.indexOf("data") + "data=".length();
        String data = link.substring(firstIndex);
        return data;
    }

    /**
     * Called on the main thread after checkPushToken has fetched a new token.
     */
    public interface OnGetTokenCallBack {
        public void onGetSuccess();
    }
}
