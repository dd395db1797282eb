package com.ixriza.sdk.billing.model;

/**
 * What the game asks to buy or subscribe to, read with Gson from the JSON the game sends.
 */
public class PayInfo {
    /** The store's product id. */
    private String productId;

    public String getProductId() {
        return productId;
    }
}
