package com.ixriza.sdk.billing.model;

/**
 * A product's store listing as the game gets it (written to JSON with Gson).
 */
public class ProductInfo {
    private String productId;
    /** The price as the store shows it, with its currency sign. */
    private String price;
    private String currency;
    /** Millionths of the currency unit: 1990000 is 1.99. */
    private long priceAmountMicros;

    public ProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }
}
