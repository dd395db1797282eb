/*
 * Called when the lottery page asks to open the game mall.
 */
package com.ixriza.sdk.support.lottery;

public interface PurchaseCallback {

    void purchaseAction();
}
