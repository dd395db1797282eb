package com.ixriza.sdk.billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.ProductInfo;
import com.ixriza.sdk.component.util.LogUtil;
import com.unity3d.util.IabHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The game's in-app payment facade over Google Play Billing (through IabHelper): product and
 * subscription lists, purchases and subscriptions, and finishing purchases left open.
 * A purchase first asks the game for its business info ({@link PurchaseCallback#requestBizInfo()});
 * the store's purchase flow starts when the game answers with {@link #onBizInfoResponse(String)},
 * which goes with the order. Results come on the main thread; {@link PurchaseCallback#onComplete}
 * gets the store's response code (0 = paid, with the purchase's JSON) and a message.
 */
public class IxriZaPayment {

    public interface PurchaseCallback {
        /** Billing is set up. */
        void onInit();

        void onComplete(int state, String message);

        /** A purchase waits for the game's business info (see onBizInfoResponse). */
        void requestBizInfo();
    }

    public interface ProductCallback {
        void onComplete(boolean isSuccess, List<ProductInfo> products);
    }

    /** The store's response codes used here. */
    private static final int RESULT_OK = IabHelper.BILLING_RESPONSE_RESULT_OK;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    /** Purchase state of a paid purchase (2 is pending). */
    private static final int PURCHASED = 1;

    /** The payment channel the game chose; Google Play is the one served. */
    private static int sPayChannel;
    private static IabHelper sHelper;
    private static PurchaseCallback sCallback;
    private static boolean sReady;
    /** The purchase waiting for the game's business info. */
    private static PayInfo sPending;
    /** Product lists answer in the order they were asked. */
    private static final LinkedList<ProductCallback> sProductCallbacks = new LinkedList<>();
    /** Product ids known as subscriptions: acknowledged, not consumed. */
    private static final Set<String> sSubscriptions = new HashSet<>();

    public static void init(int payChannel, Activity activity, PurchaseCallback callback) {
        sPayChannel = payChannel;
        sCallback = callback;
        sReady = false;
        sPending = null;
        sProductCallbacks.clear();
        if (sHelper != null) {
            sHelper.disposeWhenFinished();
        }
        sHelper = new IabHelper();
        sHelper.init(activity, sListener);
        sHelper.startSetup();
    }

    public static void requestProductList(List<String> productIds, ProductCallback callback) {
        query(productIds, new ArrayList<String>(), callback);
    }

    public static void requestSubscriptionProductList(List<String> productIds, ProductCallback callback) {
        sSubscriptions.addAll(productIds);
        query(new ArrayList<String>(), productIds, callback);
    }

    private static void query(List<String> inapp, List<String> subs, ProductCallback callback) {
        if (sHelper == null) {
            callback.onComplete(false, new ArrayList<ProductInfo>());
            return;
        }
        sProductCallbacks.add(callback);
        sHelper.queryInventoryAsync(inapp, subs);
    }

    public static void purchase(PayInfo payInfo) {
        start(payInfo);
    }

    public static void subscribe(PayInfo payInfo) {
        if (payInfo != null) {
            sSubscriptions.add(payInfo.getProductId());
        }
        start(payInfo);
    }

    private static void start(PayInfo payInfo) {
        if (sCallback == null) {
            LogUtil.e("IxriZaPayment: purchase before init");
            return;
        }
        if (!sReady || payInfo == null || payInfo.getProductId() == null) {
            sCallback.onComplete(RESULT_BILLING_UNAVAILABLE, "billing not ready or no product");
            return;
        }
        sPending = payInfo;
        sCallback.requestBizInfo();
    }

    public static void onBizInfoResponse(String bizInfo) {
        PayInfo payInfo = sPending;
        sPending = null;
        if (payInfo == null || sHelper == null) {
            LogUtil.e("IxriZaPayment: business info without a purchase");
            return;
        }
        sHelper.initiatePurchaseFlow(payInfo.getProductId(), bizInfo);
    }

    /** Finishes the purchases the store holds as paid and not consumed yet. */
    public static void restoreTransaction() {
        if (sHelper != null) {
            sHelper.queryPurchases();
        }
    }

    /** Opens the store's subscription management page for this app. */
    public static void openSubsManagePage(int channel, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** Tells the game of each paid purchase and consumes it (acknowledges a subscription). */
    private static void finish(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != PURCHASED) {
                continue;
            }
            sCallback.onComplete(RESULT_OK, purchase.getOriginalJson());
            if (sSubscriptions.contains(purchase.getProducts().get(0))) {
                if (!purchase.isAcknowledged()) {
                    sHelper.acknowledgePurchase(purchase);
                }
            } else {
                sHelper.consumeAsync(purchase);
            }
        }
    }

    private static final IabHelper.BillingUpdatesListener sListener = new IabHelper.BillingUpdatesListener() {
        @Override
        public void onBillingClientSetupFinished(boolean isOK) {
            sReady = isOK;
            if (isOK) {
                sCallback.onInit();
            }
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            LogUtil.d("IxriZaPayment: consumed " + token + " result " + result);
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            finish(purchases);
        }

        @Override
        public void onPurchasesFail(int code) {
            sCallback.onComplete(code, "purchase failed");
        }

        @Override
        public void onSubConsumeFinished(int result) {
            LogUtil.d("IxriZaPayment: acknowledged, result " + result);
        }

        @Override
        public void onNoFinishPurchase(List<Purchase> purchases) {
            finish(purchases);
        }

        @Override
        public void onBillingServiceDisconnected() {
            sReady = false;
        }

        @Override
        public void onSkuDetailsResponse(List<ProductDetails> productDetails) {
            List<ProductInfo> products = new ArrayList<>();
            for (ProductDetails details : productDetails) {
                ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                if (offer != null) {
                    products.add(new ProductInfo(details.getProductId(), offer.getFormattedPrice(),
                            offer.getPriceCurrencyCode(), offer.getPriceAmountMicros()));
                    continue;
                }
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                if (offers != null && !offers.isEmpty()
                        && !offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                    ProductDetails.PricingPhase phase = offers.get(0).getPricingPhases().getPricingPhaseList().get(0);
                    products.add(new ProductInfo(details.getProductId(), phase.getFormattedPrice(),
                            phase.getPriceCurrencyCode(), phase.getPriceAmountMicros()));
                }
            }
            ProductCallback callback = sProductCallbacks.poll();
            if (callback != null) {
                callback.onComplete(true, products);
            }
        }
    };
}
