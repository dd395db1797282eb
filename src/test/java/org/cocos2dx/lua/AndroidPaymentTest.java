package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.util.IabHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPaymentTest {

    @After
    public void tearDown() {
        IabHelper.PRODUCTS.clear();
        AndroidPayment.distoryObj();
    }

    private static String[] lastLuaCall() {
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.CALLS.get(Cocos2dxLuaJavaBridge.CALLS.size() - 1);
    }

    /** Lua's payment flow: setup, the price list with original prices, and a purchase the store leaves unpaid. */
    @Test
    public void productsAndUnpaidPurchase() throws Exception {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        IabHelper.PRODUCTS.put("gem_100", "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$0.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"original_price\":\"$1.99\",\"original_price_micros\":1990000}");
        AndroidPayment.init(activity, null);

        AndroidPayment.initIabHelp();
        assertEquals("paymentManager_android_callBackStartToPost", lastLuaCall()[0]);

        AndroidPayment.requestForProducts("gem_100");
        String[] list = lastLuaCall();
        assertEquals("paymentManager_android_reqListCallBack", list[0]);
        JSONObject gem = new JSONObject(new JSONObject(list[1]).getString("gem_100"));
        assertEquals("$0.99", gem.getString("price"));
        assertEquals("$1.99", gem.getString("original_price"));
        assertEquals(1990000, gem.getLong("original_price_amount_micros"));

        AndroidPayment.toBuy("gem_100", "order-1");
        String[] failed = lastLuaCall();
        assertEquals("paymentManager_android_purchaseFailed", failed[0]);
        assertEquals("gem_100", failed[1]);
    }
}
