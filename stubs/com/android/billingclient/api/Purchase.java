// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api): a purchase as the Play
// Store reports it, read from its original JSON. Holds both the 3.x (getSku) and 5+ (getProducts) readers.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getOrderId() {
        return mParsedJson.optString("orderId");
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("token", mParsedJson.optString("purchaseToken"));
    }

    /** 1 = PURCHASED, 2 = PENDING (the Play Store's purchaseState 4). */
    public int getPurchaseState() {
        return mParsedJson.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", true);
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<String>();
        JSONArray ids = mParsedJson.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (mParsedJson.has("productId")) {
            products.add(mParsedJson.optString("productId"));
        }
        return products;
    }

    /** Null when the purchase carries no obfuscated account or profile id. */
    public AccountIdentifiers getAccountIdentifiers() {
        String account = mParsedJson.optString("obfuscatedAccountId", null);
        String profile = mParsedJson.optString("obfuscatedProfileId", null);
        if (account == null && profile == null) {
            return null;
        }
        return new AccountIdentifiers(account, profile);
    }
}
