/*
 * RPC-style variant of the product-list bridge. Product IDs come from a nested "args" object.
 * Results go back through SDK2Unity together with the original request, not under a fixed callback
 * ID. The product and subscription list requests share one ID extractor and one result formatter.
 */
package com.ixriza.sdk.unity.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.model.ProductInfo;
import com.ixriza.sdk.core.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IxriZaPaymentRPCBridge {

    Object u3d_requestProductList(JSONObject data) {
        try {
            IxriZaPayment.requestProductList(getProductIds(data), new IxriZaPayment.ProductCallback() {
                @Override
                public void onComplete(boolean isSuccess, List<ProductInfo> products) {
                    // The callback keeps the request object until the SDK completes, so the reply
                    // can carry it back.
                    handleGetProductList(data, isSuccess, products);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<String> getProductIds(JSONObject data) {
        List<String> productIds = new ArrayList<>();
        try {
            // Expects {"args": {"productIds": [...]}}. A missing "args" leaves the list empty, and
            // the SDK request is still made with no IDs.
            JSONObject args = data.getJSONObject("args");
            JSONArray idList = args.getJSONArray("productIds");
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


    private void handleGetProductList(JSONObject data, boolean isSuccess, List<ProductInfo> products) {
        Map<String, Object> map = new HashMap<>(16, 1.0f);
        map.put("isSuccess", isSuccess);
        List<String> productArray = new ArrayList<>();
        // Each product is serialized by GsonUtil into its own JSON string. "products" is present
        // even on failure, as an empty list.
        if(isSuccess && products.size() > 0){
            for (int i = 0; i < products.size(); i++) {
                ProductInfo product = products.get(i);
                productArray.add(GsonUtil.toJsonStr(product));
            }
            map.put("products", productArray);
        }
        map.put("products", productArray);

        // The original request object is passed back with the result, unlike IxriZaPaymentBridge,
        // which always uses ID 1201.
        OneMTSDKUnityBridge.SDK2Unity(data, map);
    }

    Object u3d_requestSubscribeProductList(final JSONObject data) {
        try {
            // Same flow as u3d_requestProductList, but the subscription catalog is queried; the
            // return in finally yields null even if an exception is thrown.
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
}
