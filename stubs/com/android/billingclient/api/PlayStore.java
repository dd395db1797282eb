// Not a class of the billing library: the Play Store behind the game's two billing helper stand-ins
// (org.cocos2dx.util.IabHelper, Billing 3.x, and com.unity3d.util.IabHelper, Billing 5+), which differ
// only in the product details they list. The store answers as it does for a user who does not pay: it
// connects, lists the products of the helper's PRODUCTS (listing JSON by product id, empty unless code
// fills it), and every purchase flow ends unpaid (onPurchasesFail(USER_CANCELED)). Only a test may set
// paid, by code. Answers come on the main looper, as the billing library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PlayStore<D> {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** False: every purchase flow ends unpaid. Only tests set it. */
    public static boolean paid = false;
    /** Purchases the user owns and has not consumed: token -> purchase. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<String, Purchase>();

    /** The helper's listener; D is the product details type of its billing version. */
    public interface Listener<D> {
        void onBillingClientSetupFinished(boolean isOK);
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(List<Purchase> purchases);
        void onPurchasesFail(int code);
        void onSubConsumeFinished(int result);
        void onNoFinishPurchase(List<Purchase> purchases);
        void onBillingServiceDisconnected();
        void onSkuDetailsResponse(List<D> details);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener<D> mListener;

    /** The store's product listings of this billing version: product id -> listing JSON. */
    protected abstract Map<String, String> products();

    /** One product's details from its listing JSON. */
    protected abstract D details(String json) throws JSONException;

    public void init(Activity activity, Listener<D> listener) {
        mListener = listener;
    }

    public void startSetup() {
        post(new Runnable() {
            public void run() {
                mListener.onBillingClientSetupFinished(true);
            }
        });
    }

    public void queryInventoryAsync(final List<String> inapp, final List<String> subs) {
        post(new Runnable() {
            public void run() {
                List<D> list = new ArrayList<D>();
                List<String> all = new ArrayList<String>(inapp);
                all.addAll(subs);
                for (String id : all) {
                    try {
                        if (products().containsKey(id)) list.add(details(products().get(id)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mListener.onSkuDetailsResponse(list);
            }
        });
    }

    public void initiatePurchaseFlow(final String productId, final String payload) {
        post(new Runnable() {
            public void run() {
                if (!paid || !products().containsKey(productId)) {
                    mListener.onPurchasesFail(BILLING_RESPONSE_RESULT_USER_CANCELED);
                    return;
                }
                try {
                    String token = "token." + System.nanoTime();
                    JSONObject json = new JSONObject().put("orderId", "GPA." + token).put("productId", productId)
                            .put("purchaseState", 0).put("purchaseToken", token).put("acknowledged", false)
                            .put("obfuscatedAccountId", payload);
                    Purchase purchase = new Purchase(json.toString(), "");
                    OWNED.put(token, purchase);
                    List<Purchase> list = new ArrayList<Purchase>();
                    list.add(purchase);
                    mListener.onPurchasesUpdated(list);
                } catch (JSONException e) {
                    mListener.onPurchasesFail(BILLING_RESPONSE_RESULT_USER_CANCELED);
                }
            }
        });
    }

    /** Reports owned purchases not consumed yet, if any. */
    public void queryPurchases() {
        post(new Runnable() {
            public void run() {
                if (!OWNED.isEmpty()) {
                    mListener.onNoFinishPurchase(new ArrayList<Purchase>(OWNED.values()));
                }
            }
        });
    }

    public void consumeAsync(final Purchase purchase) {
        post(new Runnable() {
            public void run() {
                String token = purchase.getPurchaseToken();
                mListener.onConsumeFinished(token, OWNED.remove(token) != null
                        ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED);
            }
        });
    }

    public void acknowledgePurchase(final Purchase purchase) {
        post(new Runnable() {
            public void run() {
                mListener.onSubConsumeFinished(OWNED.containsKey(purchase.getPurchaseToken())
                        ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED);
            }
        });
    }

    public void disposeWhenFinished() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
