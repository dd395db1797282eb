/*
 * Bridges Unity's billing calls to the payment SDK. u3d_initPayment registers a single callback
 * set whose events arrive on fixed IDs: 1200 for init, 1202 for completion with state and message,
 * and 1204 for a business-info request. u3d_onBizInfoResponse passes a "bizInfo" object to the SDK
 * as a string. Product and subscription list requests share getProductIds and handleGetProductList
 * and reply on 1201. Purchase and subscribe deserialize the whole request JSON into PayInfo with
 * Gson.
 */
package com.ixriza.sdk.unity.bridge;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.ProductInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxriZaPaymentBridge {
    /**
     * 初始化
     */
    Object u3d_initPayment(JSONObject data){
        try {
            // payChannel defaults to 2 when the key is absent. A present but non-integer value
            // throws, and init is skipped.
            int payChannel = 2;
            if (data.has("payChannel"))
                payChannel = data.getInt("payChannel");

            IxriZaPayment.init(payChannel, OneMTSDKUnityBridge.activity, new IxriZaPayment.PurchaseCallback() {
                @Override
                public void onInit() {
                    // The init event always carries isSuccess true; no failure variant is sent on
                    // 1200.
                    HashMap<String, Object> map = new HashMap<>(1);
                    map.put("isSuccess", true);
                    OneMTSDKUnityBridge.nativeCallbackUnity(1200, map);
                }

                @Override
                public void onComplete(int state, String message) {
                    HashMap<String, Object> map = new HashMap<>(2);
                    map.put("state", state);
                    map.put("message", message);
                    OneMTSDKUnityBridge.nativeCallbackUnity(1202, map);
                }

                @Override
                public void requestBizInfo() {
                    // Sends an empty map, so the ID alone carries the request.
                    OneMTSDKUnityBridge.nativeCallbackUnity(1204, new HashMap<String, Object>(0));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // A return inside finally discards any pending exception, so this method returns null
            // even when init throws.
            return null;
        }
    }

    /**
     * 获取商品列表
     */
    Object u3d_requestProductList(final JSONObject data){
        try {
            IxriZaPayment.requestProductList(getProductIds(data), new IxriZaPayment.ProductCallback() {
                @Override
                public void onComplete(boolean isSuccess, List<ProductInfo> products) {
                    handleGetProductList(data, isSuccess, products);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty IDs are skipped. If "productIds" is missing or malformed, the IDs collected
     * before the error are still returned; a missing key yields an empty list.
     */
    private List<String> getProductIds(JSONObject data){
        List<String> productIds = new ArrayList<>();
        try {
            JSONArray idList = data.getJSONArray("productIds");
            for (int j = 0; j < idList.length(); j++) {
                String productId = idList.getString(j);
                if (!TextUtils.isEmpty(productId)) {
                    productIds.add(productId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            return productIds;
        }
    }

    private void handleGetProductList(JSONObject data,boolean isSuccess,List<ProductInfo> products){
        Map<String, Object> map = new HashMap<>();
        map.put("isSuccess", isSuccess);    //是否成功
        List<String> productArray = new ArrayList<>();
        // Each product becomes its own JSON string, so Unity gets a list of strings. "products" is
        // always present, and it is empty when the request failed or found nothing.
        if(isSuccess && products.size() > 0){
            Gson gson = new Gson();
            for (int i = 0; i < products.size(); i++) {
                ProductInfo product = products.get(i);
                String productStr = gson.toJson(product);
                productArray.add(productStr);
            }
            map.put("products", productArray);
        }
        map.put("products",productArray); // 商品列表
        OneMTSDKUnityBridge.nativeCallbackUnity(1201, map);
    }

    /**
     * 购买
     */
    Object u3d_purchase(final JSONObject data){
        // The TypeToken fixes PayInfo as the target type, so the request's field names must match
        // PayInfo's. Unlike subscribe, parse errors here are not caught and reach the caller.
        Type type = new TypeToken<PayInfo>() {
        }.getType();
        IxriZaPayment.purchase(new Gson().fromJson(String.valueOf(data), type));
        return null;
    }

    Object u3d_restoreTransaction(){
        IxriZaPayment.restoreTransaction();
        return null;
    }

    Object u3d_onBizInfoResponse(final JSONObject json){
        try {
            // The nested "bizInfo" object is re-serialized to a JSON string before it is handed
            // over.
            IxriZaPayment.onBizInfoResponse(json.getJSONObject("bizInfo").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 订阅管理
     */
    Object u3d_openSubsProductView(final JSONObject value) {
        try {
            // The integer "channel" is passed through together with the host activity. A missing
            // key is caught, and the page call is not made.
            IxriZaPayment.openSubsManagePage(value.getInt("channel"), OneMTSDKUnityBridge.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取订阅商品列表
     */
    Object u3d_requestSubscribeProductList(final JSONObject data){
        try {
            // Uses the same ID extraction and the same 1201 reply as the one-off product list;
            // only the SDK request differs.
            IxriZaPayment.requestSubscriptionProductList(getProductIds(data), new IxriZaPayment.ProductCallback() {
                @Override
                public void onComplete(boolean isSuccess, List<ProductInfo> products) {
                    handleGetProductList(data, isSuccess, products);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            return null;
        }
    }

    /**
     * 订阅开始
     */
    Object u3d_subscribe(final JSONObject value){
        try {
            Type type = new TypeToken<PayInfo>() {
            }.getType();
            IxriZaPayment.subscribe(new Gson().fromJson(String.valueOf(value), type));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            return null;
        }
    }
}
