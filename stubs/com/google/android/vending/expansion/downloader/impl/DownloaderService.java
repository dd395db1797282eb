// Stand-in for the APK Expansion downloader library's DownloaderService. Google Play's licensing server,
// which names where the app's expansion file lies, is not here: the setting (system property)
// expansion.url names it instead, e.g. a file on this machine or the server stand-in on loopback.
// Without it the service reports STATE_FAILED_FETCHING_URL. The file is copied to the app's obb folder
// with progress reports.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class DownloaderService extends Service {
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    private Context mContext;
    private Messenger mClientMessenger;
    private Thread mDownload;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                mClientMessenger = (Messenger) msg.obj;
                startDownload();
            }
        }
    });

    /** Called by the client's stub when it connects; answers the service's messenger. */
    public Messenger bind(Context context) {
        mContext = context;
        return mServiceMessenger;
    }

    public void unbind() {
        mClientMessenger = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        mContext = this;
        return mServiceMessenger.getBinder();
    }

    private void send(int what, int arg1, Object obj) {
        Messenger client = mClientMessenger;
        if (client == null) return;
        Message m = Message.obtain(null, what, arg1, 0, obj);
        try {
            client.send(m);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private synchronized void startDownload() {
        if (mDownload != null) return;
        mDownload = new Thread(new Runnable() {
            public void run() {
                download();
                mDownload = null;
            }
        }, "DownloaderService");
        mDownload.start();
    }

    private void download() {
        String url = System.getProperty("expansion.url");
        if (url == null || url.isEmpty()) {
            send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_FAILED_FETCHING_URL, null);
            return;
        }
        send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_DOWNLOADING, null);
        try {
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            File target = new File(Helpers.generateSaveFileName(mContext, Helpers.getExpansionAPKFileName(mContext, true, versionCode)));
            target.getParentFile().mkdirs();
            URLConnection connection = new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    send(DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, 0,
                            new DownloadProgressInfo(total > 0 ? total : done, done, 0L, 0.0F));
                }
            }
            send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_COMPLETED, null);
        } catch (Exception e) {
            e.printStackTrace();
            send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_FAILED, null);
        }
    }
}
