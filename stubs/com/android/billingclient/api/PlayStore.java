// Not a class of the billing library: the Play Store behind the game's two billing helper stand-ins
// (org.cocos2dx.util.IabHelper, Billing 3.x, and com.unity3d.util.IabHelper, Billing 5+), which differ
// only in the product details they list. The store answers as it does for a user who does not pay: it
// connects, lists the products of the helper's PRODUCTS (listing JSON by product id: the catalogue file
// the setting -Dproducts names, or what code fills in), and every purchase flow ends unpaid (onPurchasesFail(USER_CANCELED)). Only a test may set
// paid, by code. Answers come on the main looper, as the billing library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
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

    /** The listing JSON of this billing version for a product of the catalogue. */
    protected abstract JSONObject listing(String id, String type, String title, JSONObject price) throws JSONException;

    public void init(Activity activity, Listener<D> listener) {
        mListener = listener;
        String file = System.getProperty("products");
        if (file != null) {
            try {
                load(file);
            } catch (IOException | JSONException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Reads the catalogue: one product a line, "id type price currency title" ('#' starts a comment). */
    private void load(String file) throws IOException, JSONException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 5);
            if (f.length < 4 || f[0].startsWith("#")) continue;
            BigDecimal amount = new BigDecimal(f[2]);
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(f[3]));
            JSONObject price = new JSONObject().put("formattedPrice", format.format(amount))
                    .put("priceAmountMicros", amount.movePointRight(6).longValue()).put("priceCurrencyCode", f[3]);
            products().put(f[0], listing(f[0], f[1], f.length > 4 ? f[4] : f[0], price).toString());
        }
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
