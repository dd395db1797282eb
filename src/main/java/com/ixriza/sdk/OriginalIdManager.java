/*
 * Keeps one install-wide id, held in memory and in the "DataReports" SharedPreferences, and
 * creates it on first need from the advertising id, falling back to the device id. The synchronous
 * getter checks memory, then preferences, then the device id, without writing anything back. The
 * listener getter answers at once when an id is known. Otherwise it queues the listener and starts
 * a background run that fetches the advertising id and stores both values. That run then posts to
 * a main-thread handler, which calls every queued listener and clears the queue; updateADID only
 * refreshes the stored advertising id.
 */
package com.ixriza.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixriza.sdk.common.global.Global;

import java.util.ArrayList;
import java.util.List;

public class OriginalIdManager {

    /**
     * Holder class: the single instance is built when getInstance first touches it.
     */
    private static class AdverstingHolder {
        private static OriginalIdManager instance = new OriginalIdManager();
    }

    public static OriginalIdManager getInstance() {
        return AdverstingHolder.instance;
    }

    /**
     * Global.appContext must be non-null before the first getInstance call, because the
     * preferences field below uses it during construction.
     */
    private Context mContext = Global.appContext;

    private static final String SP_NAME_DATA_REPORTS = "DataReports";
    private static final String SP_KEY_AD_ID = "ADID";
    private static final String SP_KEY_ORIGINAL_ID = "OriginalId";

    //缓存ADID
    private String mAdId;

    //原始id, 缓存到内存， 避免频繁读取文件
    private String mOriginalId;

    private List<OnOriginalIdLoadListener> mListeners = new ArrayList<>();

    private SharedPreferences mSharedPreferences = mContext.getSharedPreferences(SP_NAME_DATA_REPORTS, Context.MODE_PRIVATE);
    /**
     * Bound to the main looper, so queued listeners are always called on the main thread, whatever
     * thread created the id.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mListeners == null || mListeners.isEmpty()){
                return;
            }
            for (OnOriginalIdLoadListener listener : mListeners){
                if (listener != null){
                    listener.onLoadComplete(mOriginalId);
                }
            }
            //清空 listener 列表
            mListeners.clear();
        }
    };

    private OriginalIdManager() {

    }

    public interface OnOriginalIdLoadListener {
        void onLoadComplete(String originalId);
    }

    /**
     * A device-id fallback is kept only in memory, not written to preferences, so later calls in
     * this process return that same value.
     */
    public String getOriginalId() {
        if (TextUtils.isEmpty(mOriginalId)) {
            mOriginalId = mSharedPreferences.getString(SP_KEY_ORIGINAL_ID, "");
            if (TextUtils.isEmpty(mOriginalId)) {
                mOriginalId = DeviceIdManager.getInstance().getCurrentDeviceId();
            }
        }
        return mOriginalId;
    }


    /**
     * A null listener is ignored. A known id is delivered synchronously on the caller's thread; a
     * new id is delivered later on the main thread.
     */
    public void getOriginalId(OnOriginalIdLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(mOriginalId)) {
            String readOgId = mSharedPreferences.getString(SP_KEY_ORIGINAL_ID, "");
            if (TextUtils.isEmpty(readOgId)){
                // The listener is queued before the thread starts, so the handler finds it when
                // the id is ready.
                mListeners.add(listener);
                createOriginalId();
            }else {
                mOriginalId = readOgId;
                listener.onLoadComplete(mOriginalId);
            }
        } else {
            listener.onLoadComplete(mOriginalId);
        }
    }

    public String getAdId(){
        // Memory is tried first, then preferences; the result is null if no advertising id was
        // ever stored.
        return !TextUtils.isEmpty(mAdId) ? mAdId : mSharedPreferences.getString(SP_KEY_AD_ID, null);
    }

    private void createOriginalId() {
        // Each call wraps the same ADIDThread instance in a new Thread, so synchronized (this) in
        // run locks one shared object. A later run finds the stored id and does nothing.
        Thread thread = new Thread(mCreateOrinalIdThread);
        thread.start();
    }

    private Thread mCreateOrinalIdThread = new ADIDThread(true);

    public void updateADID(){
        // A new instance per call has its own lock, so a refresh is not serialized with creation.
        new ADIDThread(false).start();
    }

    public class ADIDThread extends Thread {

        private boolean isCreateOriginalId = false;

        public ADIDThread(boolean isCreateOriginalId){
            this.isCreateOriginalId = isCreateOriginalId;
        }

        @Override
        public void run() {
            super.run();
            synchronized (this) {
                // A creating run proceeds only when no id is stored yet, while a refresh always
                // proceeds.
                if (TextUtils.isEmpty(mSharedPreferences.getString(SP_KEY_ORIGINAL_ID, "")) || !isCreateOriginalId) {
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                        mAdId = info.getId();
                        mSharedPreferences.edit().putString(SP_KEY_AD_ID, mAdId).apply();
                    }catch (Exception e){
                        // On failure mAdId keeps its previous value and nothing is saved. A
                        // creating run then falls back to the device id if mAdId is empty.
                        e.printStackTrace();

                    }

                    if (isCreateOriginalId) {
                        mOriginalId = TextUtils.isEmpty(mAdId) ? DeviceIdManager.getInstance()
                                .getCurrentDeviceId() : mAdId;
                        // The id is set and saved before the message is sent, so the handler reads
                        // the new value.
                        mSharedPreferences.edit().putString(SP_KEY_ORIGINAL_ID, mOriginalId).apply();
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }

}
