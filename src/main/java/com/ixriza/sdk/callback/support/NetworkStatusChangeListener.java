package com.ixriza.sdk.callback.support;

/**
 * Told when the device's network status changes.
 */
public interface NetworkStatusChangeListener {

    /**
     * @param status the new status as IxriZaSupport.getNetworkStatus answers it: 0 none, 1 wifi, 2 mobile
     */
    void onNetworkStatusChanged(int status);
}
