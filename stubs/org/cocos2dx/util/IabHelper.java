// Stand-in for the game's Google Play Billing 3.x helper (org.cocos2dx.util.IabHelper): lists
// SkuDetails; the store behind it (unpaid unless a test sets paid) is com.android.billingclient.api.PlayStore.
package org.cocos2dx.util;

import android.content.Intent;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper extends PlayStore<SkuDetails> {
    /** The store's product listings: product id -> listing JSON (SkuDetails form). */
    public static final Map<String, String> PRODUCTS = new LinkedHashMap<String, String>();

    public interface BillingUpdatesListener extends PlayStore.Listener<SkuDetails> {
    }

    @Override
    protected Map<String, String> products() {
        return PRODUCTS;
    }

    @Override
    protected SkuDetails details(String json) throws JSONException {
        return new SkuDetails(json);
    }

    @Override
    protected JSONObject listing(String id, String type, String title, JSONObject price) throws JSONException {
        return new JSONObject().put("productId", id).put("type", type).put("title", title)
                .put("price", price.getString("formattedPrice")).put("price_amount_micros", price.getLong("priceAmountMicros"))
                .put("price_currency_code", price.getString("priceCurrencyCode"));
    }

    /** Billing 3.x takes no activity results. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
