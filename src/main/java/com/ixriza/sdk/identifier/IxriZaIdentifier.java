package com.ixriza.sdk.identifier;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.device.DeviceInfoProvider;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.util.UuidUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The device's ids in one place: the device id and auth id (DeviceInfoProvider), the sdid, i.e.
 * the original id (OriginalIdManager: the advertising id, else the DeviceIdManager id), the
 * advertising id and the install's uuid.
 */
public class IxriZaIdentifier {

    private static final String SDID_FILE = "sdid";

    private static IxriZaIdentifier instance;

    private final Context context;

    private IxriZaIdentifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call with an Activity loads the stored device id into memory.
     */
    public static synchronized IxriZaIdentifier getInstance(Context context) {
        if (instance == null) {
            instance = new IxriZaIdentifier(context);
        }
        if (Global.appContext == null) {
            Global.appContext = instance.context;
        }
        if (context instanceof Activity && DeviceIdManager.getInstance().getCurrentDeviceId() == null) {
            DeviceIdManager.getInstance().loadExistsDeviceIdToMemory((Activity) context);
        }
        return instance;
    }

    /**
     * The callback runs on the main thread once the sdid exists (at once when it is stored).
     */
    public void setCompletionCallback(final IdCompletionCallback callback) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public String getSdIdSync() {
        return OriginalIdManager.getInstance().getOriginalId();
    }

    public String getSdId() {
        return getSdIdSync();
    }

    public String getDeviceIdSync() {
        return DeviceInfoProvider.getInstance().getDeviceId(context);
    }

    public String getDeviceId() {
        return getDeviceIdSync();
    }

    public String getAuthIdSync() {
        return DeviceInfoProvider.getInstance().getAuthId(context);
    }

    public String getAdIdSync() {
        return OriginalIdManager.getInstance().getAdId();
    }

    /**
     * The id of this install of the app.
     */
    public String getIfIdSync() {
        return getUUID();
    }

    public String getUUID() {
        return UuidUtils.getUuid(context);
    }

    /**
     * Keeps a copy of the sdid in the SDK's folder on external storage; without storage access
     * nothing is written.
     */
    public static void saveSdidToSD() {
        if (SdkContext.getContext() == null) {
            return;
        }
        String sdid = getInstance(SdkContext.getContext()).getSdIdSync();
        if (sdid == null || sdid.isEmpty()) {
            return;
        }
        File dir = new File(SdkContext.sdkDirectory);
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            FileOutputStream out = new FileOutputStream(new File(dir, SDID_FILE));
            try {
                out.write(sdid.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
