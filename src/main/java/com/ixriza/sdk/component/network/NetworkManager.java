package com.ixriza.sdk.component.network;

import com.ixriza.sdk.base.util.NetworkInfo;
import com.ixriza.sdk.callback.support.NetworkStatusChangeListener;
import com.ixriza.sdk.core.IxriZaCore;

/**
 * The device's connection as the game sees it: 0 none, 1 wifi, 2 mobile.
 */
public class NetworkManager {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_WIFI = 1;
    public static final int STATUS_MOBILE = 2;

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkStatusChangeListener listener;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public int getNetworkStatus() {
        String type = NetworkInfo.getNetworkType(IxriZaCore.getApplicationContext());
        return "wifi".equals(type) ? STATUS_WIFI : "mobile".equals(type) ? STATUS_MOBILE : STATUS_NONE;
    }

    public void registerNetworkStatusChangeListener(NetworkStatusChangeListener listener) {
        this.listener = listener;
    }

    public void unRegisterNetworkStatusChangeListener() {
        listener = null;
    }
}
