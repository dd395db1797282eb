// Stand-in for the game's Google Play Billing 5+ helper (com.unity3d.util.IabHelper): lists
// ProductDetails; the store behind it (unpaid unless a test sets paid) is com.android.billingclient.api.PlayStore.
package com.unity3d.util;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper extends PlayStore<ProductDetails> {
    /** The store's product listings: product id -> listing JSON (ProductDetails form). */
    public static final Map<String, String> PRODUCTS = new LinkedHashMap<String, String>();

    public interface BillingUpdatesListener extends PlayStore.Listener<ProductDetails> {
    }

    @Override
    protected Map<String, String> products() {
        return PRODUCTS;
    }

    @Override
    protected ProductDetails details(String json) throws JSONException {
        return new ProductDetails(json);
    }

    @Override
    protected JSONObject listing(String id, String type, String title, JSONObject price) throws JSONException {
        JSONObject listing = new JSONObject().put("productId", id).put("type", type).put("title", title);
        return "subs".equals(type)
                ? listing.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("pricingPhases", new JSONArray().put(price))))
                : listing.put("oneTimePurchaseOfferDetails", price);
    }
}
