// Stand-in for the APK Expansion downloader library: starts the download when the main expansion file
// is not on the device, and gives the client its stub. There is no separate service process: the stub
// runs the download service in this process when it connects, and both sides talk through messengers
// on the main looper.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final int MSG_ONSERVICECONNECTED = 12;

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    private static int startIfRequired(Context context, Class<?> serviceClass) throws NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        String fileName = Helpers.getExpansionAPKFileName(context, true, versionCode);
        if (Helpers.getFileStatus(context, fileName) == 0) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, android.app.PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws NameNotFoundException {
        return startIfRequired(context, serviceClass);
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                     Class<?> serviceClass) throws NameNotFoundException {
        return startIfRequired(context, serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient itf, final Class<?> downloaderService) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ONDOWNLOADSTATE_CHANGED:
                        itf.onDownloadStateChanged(msg.arg1);
                        break;
                    case MSG_ONDOWNLOADPROGRESS:
                        itf.onDownloadProgress((DownloadProgressInfo) msg.obj);
                        break;
                    case MSG_ONSERVICECONNECTED:
                        itf.onServiceConnected((Messenger) msg.obj);
                        break;
                }
            }
        };
        final Messenger messenger = new Messenger(handler);
        return new IStub() {
            private DownloaderService mService;

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                try {
                    if (mService == null) {
                        mService = (DownloaderService) downloaderService.newInstance();
                    }
                    Message m = Message.obtain(handler, MSG_ONSERVICECONNECTED);
                    m.obj = mService.bind(c.getApplicationContext());
                    m.sendToTarget();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void disconnect(Context c) {
                if (mService != null) {
                    mService.unbind();
                }
            }
        };
    }
}
