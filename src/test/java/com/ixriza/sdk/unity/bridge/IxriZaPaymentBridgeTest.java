package com.ixriza.sdk.unity.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.util.IabHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IxriZaPaymentBridgeTest {
    private static final String GEM = "billing.test.gem_100";

    @After
    public void tearDown() {
        IabHelper.PRODUCTS.remove(GEM);
    }

    /** Unity sets up payment, lists a product and buys it; the store answers unpaid and Unity hears of the failure. */
    @Test
    public void unpaidPurchaseThroughUnityBridgeIsReportedAsFailed() throws Exception {
        IabHelper.paid = false;
        IabHelper.PRODUCTS.put(GEM, "{\"productId\":\"" + GEM + "\",\"oneTimePurchaseOfferDetails\":"
                + "{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}}");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        OneMTSDKUnityBridge.init(activity, "OneMTSDK");
        UnityPlayer.MESSAGES.clear();

        OneMTSDKUnityBridge.callSDK("IxriZaPaymentBridge", "u3d_initPayment", "{\"payChannel\":2}");
        assertTrue(answer("OnNativeCallback", 1200).getBoolean("isSuccess"));

        OneMTSDKUnityBridge.callSDK("IxriZaPaymentBridge", "u3d_requestProductList", "{\"productIds\":[\"" + GEM + "\",\"\"]}");
        JSONArray products = answer("OnNativeCallback", 1201).getJSONArray("products");
        assertEquals(1, products.length());
        JSONObject product = new JSONObject(products.getString(0));
        assertEquals(GEM, product.getString("productId"));
        assertEquals("$0.99", product.getString("price"));

        OneMTSDKUnityBridge.callSDK("IxriZaPaymentRPCBridge", "u3d_requestProductList", "{\"args\":{\"productIds\":[\"" + GEM + "\"]}}");
        assertEquals(1, answer("SDK2Unity", -1).getJSONArray("products").length());

        OneMTSDKUnityBridge.callSDK("IxriZaPaymentBridge", "u3d_purchase", "{\"productId\":\"" + GEM + "\"}");
        answer("OnNativeCallback", 1204);
        OneMTSDKUnityBridge.callSDK("IxriZaPaymentBridge", "u3d_onBizInfoResponse", "{\"bizInfo\":{\"roleId\":\"r1\"}}");
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, answer("OnNativeCallback", 1202).getInt("state"));
    }

    /** The data of the first message to Unity's method (with the callback id, for OnNativeCallback); it is taken off the list. */
    private static JSONObject answer(String method, int callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (UnityPlayer.MESSAGES) {
            for (String[] m : UnityPlayer.MESSAGES) {
                JSONObject message = new JSONObject(m[2]);
                if (m[1].equals(method) && (callbackId < 0 || message.getInt("callbackId") == callbackId)) {
                    UnityPlayer.MESSAGES.remove(m);
                    return message.getJSONObject("data");
                }
            }
        }
        fail("no " + method + " " + callbackId + " in " + UnityPlayer.MESSAGES.size() + " messages");
        return null;
    }
}
