package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.util.IabHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidPaymentTest {

    @After
    public void tearDown() {
        IabHelper.PRODUCTS.clear();
        AndroidPayment.distoryObj();
    }

    private static List<String> luaCalls() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<String>();
        for (String[] m : UnityPlayer.MESSAGES) {
            calls.add(m[2]);
        }
        UnityPlayer.MESSAGES.clear();
        return calls;
    }

    /** Setup, the product list, a purchase the store leaves unpaid and a consume of an unowned order, as Unity sees them. */
    @Test
    public void productsBuyUnpaidAndConsume() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        IabHelper.PRODUCTS.put("gem_100", "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}}");
        UnityPlayer.MESSAGES.clear();
        AndroidPayment.init(activity, null);

        AndroidPayment.toBuy("gem_100", "order-1");
        assertEquals("[{\"luaFunctionName\":\"paymentManager_android_googlePayFailed\",\"value\":\"err\"}]", luaCalls().toString());

        AndroidPayment.initIabHelp();
        assertEquals("[{\"luaFunctionName\":\"paymentManager_android_callBackStartToPost\",\"value\":\"\"}]", luaCalls().toString());

        AndroidPayment.requestForProducts("gem_100,vip_sub_month");
        List<String> calls = luaCalls();
        assertEquals(1, calls.size());
        JSONObject message = new JSONObject(calls.get(0));
        assertEquals("paymentManager_android_reqListCallBack", message.getString("luaFunctionName"));
        JSONObject products = new JSONObject(message.getString("value"));
        assertEquals(1, products.length());
        assertEquals(990000, new JSONObject(products.getString("gem_100")).getLong("price_amount_micros"));

        AndroidPayment.toBuy("gem_100", "order-1");
        assertEquals("[{\"luaFunctionName\":\"paymentManager_android_purchaseFailed\",\"value\":\"gem_100\"}]", luaCalls().toString());

        AndroidPayment.postBackToConsume("{\"signature\":\"\",\"originalJson\":\"{\\\"orderId\\\":\\\"GPA.1\\\",\\\"productId\\\":\\\"gem_100\\\","
                + "\\\"purchaseState\\\":0,\\\"purchaseToken\\\":\\\"t1\\\"}\"}");
        assertEquals("[]", luaCalls().toString());
    }
}
