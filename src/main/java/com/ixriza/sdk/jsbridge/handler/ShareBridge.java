/*
 * JavaScript bridge, exposed as Lottery, that lets a page start a share and learn when it
 * completes. share packs the page's arguments into a ShareInfo and, once the ReactiveUtils
 * observable emits, hands it to ShareManager for the chosen platform code. Results go back to the
 * page through its onShareCallback function, which receives the platform number. Activity results
 * are forwarded to ShareManager so that share flows that leave the app can finish.
 */
package com.ixriza.sdk.jsbridge.handler;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixriza.sdk.SdkResources;
import com.ixriza.sdk.WebHandlerFactory;
import com.ixriza.sdk.base.thread.ReactiveUtils;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.user.base.share.ShareCallback;
import com.ixriza.sdk.user.base.share.ShareLauncher;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.user.base.share.model.ShareInfo;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.functions.Consumer;

public class ShareBridge extends JsBridgeBase {

    /**
     * Name of the page function that receives the platform number after a share.
     */
    private static String shareCallbackName = "onShareCallback";

    @Override
    public String getModuleName() {
        return WebHandlerFactory.LOTTERY_TYPE;
    }

    @Override
    public String getInterfaceName() {
        return "Lottery";
    }

    @JavascriptInterface
    public void share(final int platform, String content, String title, String imagePath, String url) {
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUrl(url);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setImagePath(imagePath);
        // The share starts only when this observable emits; the emitted value is cast to Integer
        // but not otherwise used.
        ReactiveUtils.createIoToMainObservable().subscribe(new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer createResult) throws Exception {
                shareToPlatform(platform, shareInfo);
            }
        });

    }

    private void shareToPlatform(final int platform, ShareInfo shareInfo) {
        String platformName = ShareLauncher.getPlatformName(platform);
        // An unknown platform code logs an error and returns, so the page gets no callback.
        if (platformName == null) {
            LogUtils.logError("SharePlatform could not be null!");
            return;
        }

        ShareManager.getInstance().share(activity, platformName, shareInfo, new ShareCallback() {
            @Override
            public void onShareFailed() {

            }

            @Override
            public void onShareCancel() {

            }

            @Override
            public void onShareSuccess() {
                webView.invokeJsFunction(shareCallbackName, Integer.valueOf(platform));
                ToastUtils.showShort(activity, SdkResources.string.sdk_share_success_message);
            }

            @Override
            public void onPicked(String platformName, ShareInfo shareInfo) {
                // For the WhatsApp type the page is also called back when a target is picked;
                // other platforms call back only on success.
                if (platform == ShareLauncher.TYPE_WHATSAPP) {
                    webView.invokeJsFunction(shareCallbackName, Integer.valueOf(platform));
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
