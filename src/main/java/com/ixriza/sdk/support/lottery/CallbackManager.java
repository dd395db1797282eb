/*
 * Holds one process-wide PurchaseCallback that LotteryManager.openGameMall invokes. The holder
 * class creates the singleton lazily and thread-safely on the first getInstance call.
 */
package com.ixriza.sdk.support.lottery;

public class CallbackManager {
    private PurchaseCallback mPurchaseCallback;

    private CallbackManager() {
    }

    private static class SingletonHolder {
        private static CallbackManager instance = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each call replaces the previous callback; setting null makes openGameMall do nothing.
     */
    public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        mPurchaseCallback = purchaseCallback;
    }

    public PurchaseCallback getPurchaseCallback() {
        return mPurchaseCallback;
    }
}
