// Stand-in for the game's Google Play Billing 3.x helper (org.cocos2dx.util.IabHelper): lists
// SkuDetails; the store behind it (unpaid unless a test sets paid) is com.android.billingclient.api.PlayStore.
package org.cocos2dx.util;

import android.content.Intent;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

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

    /** Billing 3.x takes no activity results. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
