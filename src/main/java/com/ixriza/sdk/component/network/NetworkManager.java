package com.ixriza.sdk.component.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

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
    private BroadcastReceiver receiver;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public int getNetworkStatus() {
        String type = NetworkInfo.getNetworkType(IxriZaCore.getApplicationContext());
        return "wifi".equals(type) ? STATUS_WIFI : "mobile".equals(type) ? STATUS_MOBILE : STATUS_NONE;
    }

    public void registerNetworkStatusChangeListener(NetworkStatusChangeListener listener) {
        this.listener = listener;
        if (receiver == null) {
            // Tells the listener the status after each connectivity broadcast until unregistered.
            BroadcastReceiver connectivity = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkStatusChangeListener current = NetworkManager.this.listener;
                    if (current != null) {
                        current.onNetworkStatusChanged(getNetworkStatus());
                    }
                }
            };
            IxriZaCore.getApplicationContext().registerReceiver(connectivity, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiver = connectivity;
        }
    }

    public void unRegisterNetworkStatusChangeListener() {
        listener = null;
        if (receiver != null) {
            IxriZaCore.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
