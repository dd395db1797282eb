// Stand-in for Google Play Billing 3.x SkuDetails: a product's store listing, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mParsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getType() {
        return mParsedJson.optString("type");
    }

    public String getPrice() {
        return mParsedJson.optString("price");
    }

    public long getPriceAmountMicros() {
        return mParsedJson.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return mParsedJson.optString("price_currency_code");
    }

    /** The price before any discount; the price itself when the listing has none. */
    public String getOriginalPrice() {
        return mParsedJson.has("original_price") ? mParsedJson.optString("original_price") : getPrice();
    }

    public long getOriginalPriceAmountMicros() {
        return mParsedJson.has("original_price_micros") ? mParsedJson.optLong("original_price_micros") : getPriceAmountMicros();
    }
}
